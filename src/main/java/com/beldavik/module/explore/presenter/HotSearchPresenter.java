/*
 * Loads data for the hot-search screen: hot destinations split into inland and foreign city lists,
 * plus a lookup that refreshes the shared current city. getHotData builds side-bar name lists from
 * each city list and hands them to the view together with the data. Progress id 1 is shown at the
 * start and closed with onCompleted(1).
 */
package com.beldavik.module.explore.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.constant.CommonConstants;
import com.beldavik.http.ResponseThrowable;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.CurrentCityBean;
import com.beldavik.model.Errors;
import com.beldavik.model.SearchDestBean;
import com.beldavik.module.explore.view.IHotSearchView;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.LogUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxMiddleCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;
import java.util.List;

public class HotSearchPresenter extends MvpBasePresenter<IHotSearchView> {

    private Context mContext;

    public HotSearchPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 获取侧边栏数据
     */
    private ArrayList<String> getSideBar(List<SearchDestBean.CitiesBean> listBeans) {
        // Keeps the order of the city list, so side-bar entry i is the name of city i. A null list
        // yields an empty list instead of null.
        ArrayList<String> barArray = new ArrayList<>();
        if (listBeans != null) {
            for (SearchDestBean.CitiesBean bean : listBeans) {
                barArray.add(bean.getName());
            }
        }
        return barArray;
    }

    public void getCurrentCity(String cityName) {
        // Only a result with code 0 updates the shared CurrentCityManager. Other codes and
        // failures leave the stored city unchanged and tell the view nothing.
        RxUtils.request(this, RetrofitClient.create_M().getCurrentCity(cityName),
                new RxCallback<BaseResult<CurrentCityBean, Errors>>() {

                    @Override
                    public void onSuccess(BaseResult<CurrentCityBean, Errors> model) {
                        if (model.getCode() == 0) {
                            CurrentCityManager.getInstance().updateCity(model.data);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    public void getHotData() {
        getView().showProgress(1);
        // Builds a result whose data, inland and foreign parts and all four lists are non-null but
        // empty. It is handed to RxMiddleCallback, so every level that onSuccess dereferences
        // exists in it.
        BaseResult<SearchDestBean, Errors> model = new BaseResult<>();
        SearchDestBean destBean = new SearchDestBean();
        SearchDestBean.ForeignBean foreignBean = new SearchDestBean.ForeignBean();
        foreignBean.setCities(new ArrayList<>());
        foreignBean.setHotDestinations(new ArrayList<>());
        SearchDestBean.InlandBean inLandBean = new SearchDestBean.InlandBean();
        inLandBean.setCities(new ArrayList<>());
        inLandBean.setHotDestinations(new ArrayList<>());
        destBean.setForeign(foreignBean);
        destBean.setInland(inLandBean);
        model.setData(destBean);
        // The flag is sent as 1 in hour-room mode and 0 otherwise.
        RxUtils.request(this, RetrofitClient.create_M().getNewHotCity(CommonConstants.isHourRoom?1:0),
                new RxMiddleCallback<BaseResult<SearchDestBean, Errors>>(model) {
                    @Override
                    public void onSuccess(BaseResult<SearchDestBean, Errors> result) {
                        // Expects non-null data with both inland and foreign parts. Null city
                        // lists still produce empty side bars.
                        ArrayList<String> inlandBar = getSideBar(result.getData().getInland().getCities());
                        ArrayList<String> foreignBar = getSideBar(result.getData().getForeign().getCities());
                        getView().onGetHotData(result.getData(), inlandBar, foreignBar);
                    }

                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        LogUtils.e(throwable);
                        getView().onCompleted(1);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(1);
                    }
                });
    }

}
