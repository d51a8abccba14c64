/*
 * Loads the data for a single place screen: its details by id and a list of nearby places. Each
 * request marks progress state 1 on the view before it starts and ends that state in its
 * callbacks. The nearby search also sends the arrival and leave dates chosen in the shared search
 * header.
 */
package com.beldavik.module.destination.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.model.play.PlaySearchNearbyBean;
import com.beldavik.module.destination.view.ICommodityView;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityPresenter extends MvpBasePresenter<ICommodityView> {
    private Context mContext;

    public CommodityPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Sends the place type, location and id together with the check-in and check-out dates held by
     * SearchZoneUtil at the moment of the call.
     */
    public void getNearbySearchData(int poiType, String location, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("poiType", poiType);
        params.put("location", location);
        params.put("id", id);
        params.put("checkIn", SearchZoneUtil.getInstance().getHeadViewArriveDate());
        params.put("checkOut", SearchZoneUtil.getInstance().getHeadViewLeaveDate());

        // onFinished and onFail hide this progress state. As on the scenic spot page, a failure or
        // a non-zero code leaves the nearby block as it is; the place itself stays on screen.
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getNearbySearchList(params),
                new RxCallback<BaseResult<List<PlaySearchNearbyBean>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<List<PlaySearchNearbyBean>, Errors> result) {
                        // A non-zero code produces no view call here, so the view only sees
                        // onCompleted for that request.
                        if (result.getCode() == 0) {
                            getView().getNearbySearchData(result.getData());
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        getView().onCompleted(1);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(1);
                    }
                });
    }

    /**
     * A non-zero code is turned into a readable message by handleErrorCode and passed to onError.
     * A network failure goes through createNetworkError. Both report progress state 1, the same
     * state shown before the request.
     */
    public void getPoiInfo(long id) {
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getPoiInfo(id),
                new RxCallback<BaseResult<PlayCommodityModel, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<PlayCommodityModel, Errors> result) {
                        if (result.getCode() == 0) {
                            getView().getPoiInfo(result.getData());
                        } else {
                            getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        getView().onError(createNetworkError(t), 1);
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(1);
                    }
                });
    }
}
