/*
 * Fetches one page of hotel comment details and hands the outcome to an ICommentDetailView.
 * getCommentListDatas builds a request map from its arguments plus shared state read at call time:
 * the arrival and leave dates from SearchZoneUtil, the current city from CurrentCityManager and
 * the device location from LyApp. RxUtils.request receives this presenter along with the call. The
 * callback reports the data, a server error or a network error, then ends the progress indicator.
 */
package com.beldavik.module.home.presenter;

import android.content.Context;

import com.beldavik.LyApp;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HotelCommentDetailBean;
import com.beldavik.model.LocationBean;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.home.view.ICommentDetailView;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class CommentDetailPresenter extends MvpBasePresenter<ICommentDetailView> {

    /**
     * Used only to turn a non-zero result code into an error message through handleErrorCode.
     */
    private Context mContext;

    public CommentDetailPresenter(Context context) {
        mContext = context;
    }

    public void getCommentListDatas(long hotelId, long typeId, long tagType, String tagText, int currentPage, int pageSize) {
        // Progress id 0 is matched by onCompleted(0) in onFinished, so the view can pair the start
        // and end of this request.
        getView().showProgress(0);
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("id", typeId);
        requestMap.put("hotelId", hotelId);
        requestMap.put("searchType", tagType);
        requestMap.put("regionId", tagText);
        requestMap.put("pn", currentPage);
        requestMap.put("ps", pageSize);
        requestMap.put("checkIn", SearchZoneUtil.getInstance().getHeadViewArriveDate());
        requestMap.put("checkOut", SearchZoneUtil.getInstance().getHeadViewLeaveDate());
        requestMap.put("currentCityId", CurrentCityManager.getInstance().getCityId());
        LocationBean locationBean = LyApp.getInstance().getLocationBean();
        // Location is sent only when both coordinates are non-zero. A latitude of 0 with any
        // longitude leaves the key out entirely, so the server then receives no location at all.
        if (locationBean.latitude != 0 && locationBean.longitude != 0) {
            String location = locationBean.latitude + "," + locationBean.longitude;
            requestMap.put("location", location);
        }

        RxUtils.request(this, RetrofitClient.create_M().getCommentDetailList(requestMap),
                new RxCallback<BaseResult<HotelCommentDetailBean, Errors>>() {
                    @Override
                    public void onFail(Throwable throwable) {
                        // Error type -2 marks a transport failure, while -1 below marks a reply
                        // whose code was not 0, so the view can tell the two apart.
                        getView().onError(createNetworkError(throwable), -2);
                    }

                    @Override
                    public void onSuccess(BaseResult<HotelCommentDetailBean, Errors> baseSearchResult) {
                        if (baseSearchResult.getCode() == 0) {
                            getView().onGetHotelCommentDetailList(baseSearchResult.getData());
                        }else{
                            getView().onError(new Throwable(handleErrorCode(baseSearchResult.getCode(),
                                    baseSearchResult.getMsg(), mContext)), -1);
                        }
                    }

                    @Override
                    public void onFinished() {
                        getView().onCompleted(0);
                    }


                });
    }
}
