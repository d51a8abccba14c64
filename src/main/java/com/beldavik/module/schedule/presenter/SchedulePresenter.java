/*
 * Loads the schedule list, and the traffic points for an order and hotel. getScheduleData switches
 * on isRefresh: a refresh shows no progress and reports under tag 0, and an ordinary load shows
 * progress and reports under tag 2. A non-empty list goes to the view and is logged as a page
 * refresh. An empty or missing list instead makes the view show a default background image, read
 * from the response attachments. getHotelTrafficData carries the caller's view holder through the
 * request, so the result comes back with that same holder.
 */
package com.beldavik.module.schedule.presenter;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.schedule.ScheduleListBean;
import com.beldavik.model.schedule.ScheduleTrafficBean;
import com.beldavik.module.schedule.view.ScheduleView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

public class SchedulePresenter extends MvpBasePresenter<ScheduleView> {

    private Context mContext;

    public SchedulePresenter(Context c) {
        mContext = c;
    }

    public void getScheduleData(final boolean isRefresh) {

        // Refresh calls skip showProgress, yet their error and completion still arrive under tag
        // 0.
        if (!isRefresh) {
            this.getView().showProgress(2);
        }
        RxUtils.request(this, RetrofitClient.create_M().getScheduleData(), new RxCallback<BaseResult<List<ScheduleListBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<ScheduleListBean>, Errors> result) {
                if (result.getCode() == 0) {
                    if (result.getData() != null &&result.getData().size()>0) {
                        getView().getScheduleListSuccess(result.getData());
                        // Logs the top activity's name and the number of schedules loaded, for
                        // example 3 for a three-item list.
                        SensorsUtils.pageRefresh(ActivityUtils.getActivityName(ActivityUtils.getTopActivity().getClass()),result.getData().size());
                    } else {
                        // Gson leaves the untyped attachments as a LinkedTreeMap, so the code
                        // casts it to read the defaultBgImg entry as a String.
                        String defaultBgImg = (String) ((LinkedTreeMap) result.getAttachments()).get("defaultBgImg");
                        getView().getScheduleImage(defaultBgImg);
                    }
                } else {
                    // Uses the same tag choice as onFail and onFinished: 0 for a refresh, 2
                    // otherwise.
                    int type = isRefresh ? 0 : 2;
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), type);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (!isRefresh) {
                    getView().onError(createNetworkError(e), 2);
                } else {
                    getView().onError(createNetworkError(e), 0);
                }
            }

            @Override
            public void onFinished() {
                if (!isRefresh) {
                    getView().onCompleted(2);
                } else {
                    getView().onCompleted(0);
                }
            }
        });
    }

    public void getHotelTrafficData(String orderNo,String hotelId, final BaseViewHolder baseViewHolder){
        this.getView().showProgress(2);
        // A fresh map is built per call, so nothing carries over between requests; hotelId is sent
        // as a String here.
        HashMap<String,Object> map  = new HashMap<>();
        map.put("orderNo",orderNo);
        map.put("hotelId",hotelId);

        RxUtils.request(this, RetrofitClient.create_M().getHotelTraffic(map), new RxCallback<BaseResult<ScheduleTrafficBean,Errors>>() {
            @Override
            public void onSuccess(BaseResult<ScheduleTrafficBean,Errors> result) {
                if (result.getCode() == 0) {
                    // The holder given to this method is returned unchanged alongside the pois.
                    getView().getHotelTrafficDataSuccess(result.getData().getPois(),baseViewHolder);
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });

    }

}
