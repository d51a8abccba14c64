/*
 * Requests the detail data for a single hotel for the introduce view. requestHotelData gathers the
 * hotel id, the dates, the optional current city and location, and the hour-room and team-room
 * flags into one parameter map. It sends that map through RxUtils and hands the resulting
 * HotelDetailBean or an error to the view under tag 1.
 */
package com.beldavik.module.explore.presenter;

import android.content.Context;

import com.beldavik.LyApp;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.model.LocationBean;
import com.beldavik.module.explore.view.IIntroduceView;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class HotelIntroducePresenter extends MvpBasePresenter<IIntroduceView> {
    private Context mContext;

    public HotelIntroducePresenter(Context context) {
        mContext = context;
    }

    /**
     * product_hourroom and product_teamroom are sent unchanged as the strings "hourFlag" and
     * "teamFlag". For example, 1 becomes "1".
     */
    public void requestHotelData(String hotelId, String checkIn, String checkOut,int product_hourroom,int product_teamroom) {
        getView().showProgress(1);
        // The map is untyped, and every value put into it is a String.
        Map params = new HashMap();
        params.put("hotelId",hotelId);
        params.put("checkIn",checkIn);
        params.put("checkOut", checkOut);

        // A city id of 0 leaves currentCityId out of the request. Any other id is sent as its
        // decimal string.
        if (CurrentCityManager.getInstance().getCityId()!=0)
        {
            params.put("currentCityId", String.valueOf(CurrentCityManager.getInstance().getCityId()));
        }
        LocationBean locationBean = LyApp.getInstance().getLocationBean();
        // The location is sent only when both coordinates are non-zero. For example, latitude 31.2
        // and longitude 121.5 become "31.2,121.5", while latitude 0.0 drops the key even if the
        // longitude is set.
        if (locationBean.latitude != 0.0 && locationBean.longitude != 0.0) {
            params.put("location",locationBean.latitude+","+locationBean.longitude);
        }

        params.put("hourFlag", String.valueOf(product_hourroom));
        params.put("teamFlag", String.valueOf(product_teamroom));

        RxUtils.request(this, RetrofitClient.create_M().requestHotelDetailInfo(params), new RxCallback<BaseResult<HotelDetailBean,Errors>>() {

            @Override
            public void onSuccess(BaseResult<HotelDetailBean, Errors> hotelInfo) {
                // Only code 0 delivers hotelInfo.data. Any other code is turned into an error
                // through handleErrorCode, using the code, the message and mContext.
                if (hotelInfo.getCode() == 0) {
                    getView().onGetHotelInfo(hotelInfo.data);
                } else {
                    getView().onError(new Throwable(handleErrorCode(hotelInfo.getCode(), hotelInfo.getMsg(), mContext)), 1);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 1);
            }

            @Override
            public void onFinished() {
                // This closes the tag-1 progress that was opened at the start of requestHotelData.
                getView().onCompleted(1);
            }
        });
    }
}
