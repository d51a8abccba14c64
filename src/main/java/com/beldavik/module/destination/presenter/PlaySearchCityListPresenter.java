/*
 * Backs the city search screen with three tasks: reading up to three saved search entries,
 * switching the current city, and loading the inland and foreign city data with name lists for an
 * index side bar. Switching city uses progress id 2 and writes a successful result into
 * CurrentCityManager without any view callback. The hot city load uses id 1 and gives
 * RxMiddleCallback a prebuilt result whose lists are all empty. On a zero code, it builds one side
 * bar list per region with getSideBar and hands the data and both lists to the view.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.ResponseThrowable;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.CurrentCityBean;
import com.beldavik.model.Errors;
import com.beldavik.model.SearchDestBean;
import com.beldavik.module.destination.view.IPlaySearchCityListView;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxMiddleCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaySearchCityListPresenter extends MvpBasePresenter<IPlaySearchCityListView> {

    private Context mContext;

    public PlaySearchCityListPresenter(Context context) {
        mContext = context;
    }

    /**
     * 获取历史记录
     */
    public static ArrayList<String> getPlayHistory() {
        ArrayList<String> playHistoryDatas = new ArrayList<>();
        // Saved entries are read through PlaySearchKeyWordsPresenter under the city search key.
        ArrayList<String> datas = PlaySearchKeyWordsPresenter.getPlayHistoryData("PLAY_SEARCH_CITY_HISTORY");
        // At most the first three entries are examined, and empty ones are dropped. Five saved
        // entries with the second one empty yield two results, and fewer than three entries are
        // all examined.
        int showCount = datas.size() > 3 ? 3 : datas.size();
        for (int i = 0; i < showCount; i++) {
            if (!TextUtils.isEmpty(datas.get(i))) {
                playHistoryDatas.add(datas.get(i));
            }
        }
        return playHistoryDatas;
    }

    /**
     * 城市切换
     */
    public void getCurrentCity(String areaId) {
        getView().showProgress(2);
        RxUtils.request(this, RetrofitClient.create_M().getCurrentCity(areaId), new RxCallback<BaseResult<CurrentCityBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<CurrentCityBean, Errors> bean) {
                if (0 == bean.getCode()) {
                    // A nonzero code is ignored with no message, and only a zero code changes the
                    // stored city.
                    CurrentCityManager.getInstance().updateCity(bean.getData());
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onCompleted(2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });
    }

    /**
     * 获取热门数据
     */
    public void getPlayNewHotDatas() {
        getView().showProgress(1);
        // 默认的空数据
        BaseResult<SearchDestBean, Errors> defaultResult = new BaseResult<>();
        SearchDestBean searchDestBean = new SearchDestBean();
        SearchDestBean.ForeignBean foreignBean = new SearchDestBean.ForeignBean();
        foreignBean.setCities(new ArrayList<>());
        foreignBean.setHotDestinations(new ArrayList<>());
        SearchDestBean.InlandBean inlandBean = new SearchDestBean.InlandBean();
        inlandBean.setCities(new ArrayList<>());
        inlandBean.setHotDestinations(new ArrayList<>());
        searchDestBean.setForeign(foreignBean);
        searchDestBean.setInland(inlandBean);
        defaultResult.setData(searchDestBean);
        RxUtils.request(this, RetrofitClient.create_M().getNewHotCity(0), new RxMiddleCallback<BaseResult<SearchDestBean, Errors>>(defaultResult) {
            @Override
            public void onSuccess(BaseResult<SearchDestBean, Errors> result) {
                // A nonzero code sends nothing to the view, so the screen keeps whatever data it
                // already shows.
                if (0 == result.getCode()) {
                    ArrayList<String> inLandBandList = getSideBar(result.getData().getInland().getCities());
                    ArrayList<String> foreignBandList = getSideBar(result.getData().getForeign().getCities());
                    getView().onGetNewHotData(result.getData(), inLandBandList, foreignBandList);
                }
            }

            @Override
            public void onFail(ResponseThrowable throwable) {
                getView().onCompleted(1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }
        });
    }

    /**
     * 获取SideBar
     */
    public ArrayList<String> getSideBar(List<SearchDestBean.CitiesBean> citiesBeanList) {
        ArrayList<String> strings = new ArrayList<>();
        // Produces one name per city in list order, with duplicates kept, so three cities give
        // three side bar entries.
        for (SearchDestBean.CitiesBean citiesBean : citiesBeanList) {
            strings.add(citiesBean.getName());
        }
        return strings;
    }
}
