/*
 * Fetches the room types of one hotel for a currency and a stay and reports the outcome to an
 * IRoomTypeView. getRoomTypeOfHotelDetail puts the four arguments into a parameter map and calls
 * the room-type endpoint from RetrofitClient.create_M(). It hands the resulting subscription to
 * the base presenter through addSubscription. A response with code 0 goes to onGetRoomTypes. A
 * response with any other code, or a transport failure, goes to onError, and completion goes to
 * onCompleted, each with the value 1.
 */
package com.beldavik.module.explore.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.room_type.RoomTypeDataBean;
import com.beldavik.module.explore.view.IRoomTypeView;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 房型相关
 */
public class RoomTypePresenter extends MvpBasePresenter<IRoomTypeView> {

    private Context mContext;
    private IRoomTypeView mIRoomTypeView;

    public RoomTypePresenter(Context context, IRoomTypeView roomTypeView) {
        // Only the application context is kept, so a pending request does not keep the caller's
        // Activity reachable. That context is used only to build error messages in onNext.
        this.mContext = context.getApplicationContext();
        this.mIRoomTypeView = roomTypeView;
    }

    /**
     * 获取房型列表
     * @param hotelId
     * @param currency
     * @param checkInDate
     * @param checkOutDate
     */
    public void getRoomTypeOfHotelDetail(String hotelId,String currency,String checkInDate,String checkOutDate){
        // The map keys are the request field names, so the two dates go out as checkIn and
        // checkOut rather than under their parameter names.
        Map<String,Object> params = new HashMap<>();
        params.put("hotelId", hotelId);
        params.put("currency",currency);
        params.put("checkIn", checkInDate);
        params.put("checkOut", checkOutDate);

        // The request runs on the IO scheduler and callbacks arrive on the main thread, so the
        // view methods below may touch the UI. The subscription is kept so destroy() cancels it.
        addSubscription(RetrofitClient.create_M().getRoomTypeOfHotelDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<RoomTypeDataBean, Errors>>() {
                    @Override
                    public void onCompleted() {
                        mIRoomTypeView.onCompleted(1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIRoomTypeView.onError(handlerErrorException(e), 1);
                    }

                    @Override
                    public void onNext(BaseResult<RoomTypeDataBean, Errors> result) {
                        // Code 0 is the only success case. Any other code becomes a Throwable
                        // whose message comes from handleErrorCode, so the view receives server
                        // and transport failures through the same onError call.
                        if (result.getCode() == 0) {
                            mIRoomTypeView.onGetRoomTypes(result.getData());
                        } else {
                            mIRoomTypeView.onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)),1);
                        }
                    }
                }));

    }

}
