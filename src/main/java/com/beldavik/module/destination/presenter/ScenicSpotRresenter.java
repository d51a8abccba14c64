/*
 * Loads nearby recommendations and POI details for a scenic spot and forwards each to
 * IScenicSpotView; the nearby query takes its stay dates from SearchZoneUtil.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.model.play.PlaySearchNearbyBean;
import com.beldavik.module.destination.view.IScenicSpotView;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScenicSpotRresenter extends MvpBasePresenter<IScenicSpotView> {
    /**
     * The application context, used only to resolve error messages.
     */
    private Context mContext;

    public ScenicSpotRresenter(Context context) {
        mContext=context.getApplicationContext();
    }

    /**
     * 获取周边推荐
     * @param poiType
     * @param location
     * @param id
     */
    public void getNearbySearchData(int poiType, String location,String id) {
        Map<String, Object> mapResult = new HashMap<>();
        mapResult.put("poiType", poiType);
        mapResult.put("location", location);
        mapResult.put("id", id);
        // Check-in and check-out come from the shared SearchZoneUtil selection, so results follow
        // whatever dates the search header holds when this runs.
        mapResult.put("checkIn", SearchZoneUtil.getInstance().getHeadViewArriveDate());
        mapResult.put("checkOut", SearchZoneUtil.getInstance().getHeadViewLeaveDate());
        RxUtils.request(this, RetrofitClient.create_M().getNearbySearchList(mapResult), new RxCallback<BaseResult<List<PlaySearchNearbyBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<PlaySearchNearbyBean>, Errors> result) {
                // Only code 0 reaches the view. Other codes and network failures produce no
                // callback, and no progress is shown.
                if (result.getCode() == 0) {
                    getView().getNearbySearchData(result.getData());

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

    public void getPoiInfo(long poiId) {
        // Progress opens with tag 1 and is closed in onFinished with the same tag. Server and
        // network errors both go to onError with tag 1.
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getPoiInfo(poiId), new RxCallback<BaseResult<PlayCommodityModel, Errors>>() {

            @Override
            public void onSuccess(BaseResult<PlayCommodityModel, Errors> result) {
                if (result.getCode() == 0) {
                    getView().getPoiInfo(result.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }
        });
    }
}
