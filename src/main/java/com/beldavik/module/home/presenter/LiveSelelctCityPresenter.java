/*
 * Supplies the live-city picker for an ILiveSelelctCityView: recent search history, plus the
 * inland and foreign city lists with a side bar of city names for each. getPlayNewHotDatas fetches
 * the lists and derives both side bars with getSideBar. It then passes everything to the view in
 * one call.
 */
package com.beldavik.module.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.ResponseThrowable;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.SearchDestBean;
import com.beldavik.module.destination.presenter.PlaySearchKeyWordsPresenter;
import com.beldavik.module.home.view.ILiveSelelctCityView;
import com.beldavik.util.LogUtils;
import com.beldavik.util.rxutil.RxMiddleCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveSelelctCityPresenter extends MvpBasePresenter<ILiveSelelctCityView> {

    private Context mContext;

    public LiveSelelctCityPresenter(Context context) {
        mContext = context;
    }

    /**
     * Reads the history stored under a fixed key and keeps at most the first three entries,
     * dropping empty ones, so the result can be shorter than three. For example, ["a", "", "b",
     * "c"] checks only the first three entries and returns ["a", "b"].
     */
    public static ArrayList<String> getPlayHistory() {
        ArrayList<String> result = new ArrayList<String>();
        ArrayList<String> pList = PlaySearchKeyWordsPresenter.getPlayHistoryData("PLAY_SEARCH_LIVE_CITY_HISTORY");
        int temp = 3;
        if (pList.size() < 3) {
            temp = pList.size();
        }
        for (int i = 0; i < temp; i++) {
            String pBean = pList.get(i);
            if (!TextUtils.isEmpty(pBean)) {
                result.add(pBean);
            }
        }
        return result;
    }

    public void getPlayNewHotDatas() {
        getView().showProgress(1);
        // The result prepared here has empty city and hot destination lists for both inland and
        // foreign, and is handed to the RxMiddleCallback constructor.
        final BaseResult result = new BaseResult();
        SearchDestBean searchDestBean = new SearchDestBean();
        SearchDestBean.ForeignBean foreignBean = new SearchDestBean.ForeignBean();
        foreignBean.setCities(new ArrayList<SearchDestBean.CitiesBean>());
        foreignBean.setHotDestinations(new ArrayList<SearchDestBean.HotDestinationsBean>());
        SearchDestBean.InlandBean inlandBean = new SearchDestBean.InlandBean();
        inlandBean.setCities(new ArrayList<SearchDestBean.CitiesBean>());
        inlandBean.setHotDestinations(new ArrayList<SearchDestBean.HotDestinationsBean>());
        searchDestBean.setForeign(foreignBean);
        searchDestBean.setInland(inlandBean);
        result.setData(searchDestBean);

        RxUtils.request(this, RetrofitClient.create_M().getLiveCity(1,"2,3"), new RxMiddleCallback<BaseResult<SearchDestBean, Errors>>(result) {
            @Override
            public void onSuccess(BaseResult<SearchDestBean, Errors> listErrorsBaseResult) {
                if (listErrorsBaseResult.getCode() == 0) {
                    // Side-bar entries follow the order of the cities in each list, one entry per
                    // city.
                    ArrayList<String> inlandSideList = getSideBar(listErrorsBaseResult.getData().getInland().getCities());
                    ArrayList<String> foreignSideList = getSideBar(listErrorsBaseResult.getData().getForeign().getCities());
                    getView().onGetNewHotData(listErrorsBaseResult.getData(), inlandSideList, foreignSideList);
                }
            }

            @Override
            public void onFail(ResponseThrowable throwable) {
                // The failure is logged and progress ends; no error reaches the view.
                LogUtils.e(throwable);
                getView().onCompleted(1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }
        });
    }

    /**
     * Maps each city to its name in list order, keeping duplicates and null names. An empty list
     * yields an empty list.
     */
    public ArrayList<String> getSideBar(List<SearchDestBean.CitiesBean> cities) {
        ArrayList<String> side = new ArrayList<>();
        for (SearchDestBean.CitiesBean citiesBean : cities) {
            side.add(citiesBean.getName());
        }
        return side;
    }
}
