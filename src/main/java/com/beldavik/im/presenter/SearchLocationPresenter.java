/*
 * Presenter that runs a place search through RetrofitClient.create_M().poiBDSearch and routes the
 * result list to an ISearchLocationView. One method serves both modes. searchType 2 adds the
 * caller's position and reports through the nearby callback, and any other value reports through
 * the name-search callback. Nonzero response codes and failures are not reported to the view.
 */
package com.beldavik.im.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.im.view.ISearchLocationView;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.location.LocationBdItemBean;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLocationPresenter extends MvpBasePresenter<ISearchLocationView> {

    private Context mContext;

    public SearchLocationPresenter(Context context) {
        // The application context is kept instead of the given one, so the presenter does not hold
        // on to an Activity passed in.
        this.mContext = context.getApplicationContext();
    }

    /**
     * 附近搜索和搜索地名时百度服务器的一种搜索方式
     * @param inputStr 输入的地址
     */
    public void getNearByPoiSearch(double lat, double lon, int searchType, String inputStr) {
        Map<String, String> map = new HashMap<>();
        map.put("hzType", String.valueOf(searchType));
        map.put("output", "json");
        map.put("query", inputStr);
        map.put("page_size", String.valueOf(30));
        // Only the nearby mode sends a location, as "lat,lon": lat 30.5 and lon 114.3 give
        // "30.5,114.3".
        if (searchType == 2) {
            map.put("location", lat + "," + lon);
        }

        RxUtils.request(this, RetrofitClient.create_M()
                        .poiBDSearch(
                        map),
                new RxCallback<BaseResult<List<LocationBdItemBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<LocationBdItemBean>, Errors> baseResult) {
                        if (baseResult.getCode() == 0) {
                            // This checks the same searchType the request was built with, so the
                            // result goes to the callback of the mode that was asked for.
                            if (searchType == 2) {
                                getView().onNearbySearchSuccess(baseResult.getData());
                            } else {
                                getView().onLocationSearchSuccess(baseResult.getData());
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }
}
