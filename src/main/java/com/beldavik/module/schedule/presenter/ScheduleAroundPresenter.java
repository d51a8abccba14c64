/*
 * Requests one page of schedule POI data and passes its data list to the view. The query
 * parameters live in one map field that persists between calls. setBaseMap fills location,
 * hotelId, poiType and a page size of 10, and each getOrderDetailData call then only overwrites
 * the page number before sending that same map, so setBaseMap has to run first. Every step reports
 * under tag 1, which pairs showProgress with onError and onCompleted.
 */
package com.beldavik.module.schedule.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.schedule.SchedulePoiBean;
import com.beldavik.module.schedule.view.IScheduleAroundView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class ScheduleAroundPresenter extends MvpBasePresenter<IScheduleAroundView> {

    private Context mContext;

    /**
     * Keys stay until overwritten. For example, setBaseMap("loc", 5, 2) followed by
     * getOrderDetailData(3) leaves location "loc", hotelId 5, poiType 2, ps 10 and pn 3 in the
     * map.
     */
    private Map<String, Object> mBaseMap = new HashMap<>();


    public ScheduleAroundPresenter(Context context) {
        mContext = context;
    }

    public void getOrderDetailData(final int page) {
        this.getView().showProgress(1);
        mBaseMap.put("pn", page);
        RxUtils.request(this, RetrofitClient.create_M().getSchedulePoi(mBaseMap), new RxCallback<BaseResult<SchedulePoiBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<SchedulePoiBean, Errors> result) {
                if (result.getCode() == 0) {
                    // A success code with a null body shows nothing; only non-null data has its
                    // list forwarded.
                    if (result.getData()!=null) {
                        getView().showData(result.getData().getDataList());
                    }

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

    public void setBaseMap(String location, long hotelId, int poiType) {
        mBaseMap.put("location", location);
        mBaseMap.put("hotelId", hotelId);
        mBaseMap.put("poiType", poiType);
        mBaseMap.put("ps", 10);
    }

}
