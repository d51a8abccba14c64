/*
 * Drives the extend-stay flow. It fetches extension pricing info and room layout info, lists
 * payment channels, and submits the payment order. Each method builds a parameter map, sends a
 * Retrofit call through RxUtils.request, and sends the outcome to IHotelContinueView. The info
 * load uses progress tag 0 and order submission uses 10001. The layout lookup uses a HUD instead,
 * and the channel list shows no progress at all.
 */
package com.beldavik.module.hi.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HotelContinueInfoBean;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.module.hi.view.IHotelContinueView;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;
import com.beldavik.util.sensors.SensorsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelContinuePresenter extends MvpBasePresenter<IHotelContinueView> {
    private Context mContext;

    public HotelContinuePresenter(Context context) {
        // The application context is kept rather than the caller's, so the presenter does not hold
        // on to an Activity.
        this.mContext = context.getApplicationContext();
    }

    //房间续住信息
    public void getHotelContinueInfo(String hotelId, String layoutId, String priceCode, String startDeta, String endDeta,
                                     int roomCount, String promotionId, String promotionType) {
        getView().showProgress(0);
        // Captured so the callback can tell the view whether a price code was supplied.
        final String priceCodeId = priceCode;
        Map<String, String> params = new HashMap<>();
        params.put("hotelId", hotelId);
        params.put("layoutId", layoutId);

        // Optional keys are added only when they have a value. roomCount is added only when above
        // zero: 0 sends nothing, while 2 sends "2". checkIn and checkOut are always put.
        if (!TextUtils.isEmpty(priceCode)) {
            params.put("priceCodeId", priceCode);
        }

        params.put("checkIn", startDeta);
        params.put("checkOut", endDeta);

        if (roomCount > 0) {
            params.put("roomCount", String.valueOf(roomCount));
        }

        if (!TextUtils.isEmpty(promotionId)) {
            params.put("promotionId", promotionId);
        }
        if (!TextUtils.isEmpty(promotionType)) {
            params.put("promotionType", promotionType);
        }

        RxUtils.request(this, RetrofitClient.create_M().getHotelContinueInfo(params), new RxCallback<BaseResult<HotelContinueInfoBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<HotelContinueInfoBean, Errors> result) {
                if (result.getCode() == 0) {
                    // The second argument is true only when a non-empty priceCode was passed in.
                    getView().onGetContinueInfoSuccess(result.getData(), !TextUtils.isEmpty(priceCodeId));
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 0);
            }
        });
    }

    //获取房型信息
    public void getLayoutInfo(RoomTypeBean roomTypeBean, RoomOrderModel priceTo) {
        getView().showHudProgress();
        // Unlike the info request, every key is put without checks, even when the getter returns
        // null. layoutId comes from getRoomID.
        Map<String, Object> params = new HashMap<>();
        params.put("hotelId", priceTo.getHotelId());
        params.put("layoutId", priceTo.getRoomID());
        params.put("promotionId", priceTo.getPromotionId());
        params.put("promotionType", priceTo.getPromotionType());
        params.put("checkIn", priceTo.getCheckIn());
        params.put("checkOut", priceTo.getCheckOut());
        RxUtils.request(this, RetrofitClient.create_M().getLayoutInfo(params), new RxCallback<BaseResult<LayoutInfoModel, Errors>>() {
            @Override
            public void onSuccess(BaseResult<LayoutInfoModel, Errors> result) {
                // The HUD is hidden before either branch, so it is gone before onGetLayout or the
                // toast. onFinished hides it again.
                getView().hideHudProgress();
                if (result.getCode() == 0) {
                    getView().onGetLayout(roomTypeBean, priceTo, result.getData());
                } else {
                    // A non-zero code shows the raw server message in a long toast, not
                    // handleErrorCode text.
                    ToastUtils.showLong(result.getMsg());
                }
            }

            @Override
            public void onFinished() {
                getView().hideHudProgress();
            }

            @Override
            public void onFail(Throwable e) {
                getView().hideHudProgress();
                // A transport failure toasts the exception's own message.
                ToastUtils.showLong(e.getMessage());
            }
        });

    }

    public void getPayChannelList() {
        RxUtils.request(this, RetrofitClient.create_M().getPayChannelList(), new RxCallback<BaseResult<List<PayChannelBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<PayChannelBean>, Errors> result) {
                if (result.getCode() == 0) {
                    // The view gets the channel list, the server time and the device's current
                    // time from TimeUtils.getNowMills.
                    getView().onGetPayChannelList(result.data, result.getServerTime(), TimeUtils.getNowMills());
                } else {
                    // A server error and a transport failure both end in onGetChannelError.
                    getView().onGetChannelError();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onFail(Throwable e) {
                getView().onGetChannelError();
            }
        });
    }

    public void gotoPay(String checkIn, String checkOut, String hotelId, String roomId, String priceCodeId,
                        int roomNum, long price, long couponDetailId,
                        String checkInPerson, String contactPhone, PayChannelBean channelBean,
                        String promotionId, String promotionType, String quotationNo) {
        // Tag 10001 is shared with onError and onCompleted for this order request.
        getView().showProgress(10001);

        Map<String, Object> params = new HashMap<>();
        params.put("checkIn", checkIn);
        params.put("checkOut", checkOut);
        params.put("hotelId", hotelId);
        // roomId is sent under the key layoutId, and contactPhone as contactNumber.
        params.put("layoutId", roomId);
        params.put("priceCodeId", priceCodeId);
        params.put("roomNum", roomNum);
        params.put("price", price);
        params.put("checkInPerson", checkInPerson);
        params.put("contactNumber", contactPhone);
        params.put("promotionId", promotionId);
        params.put("promotionType", promotionType);
        // tripType, orderType and firstOrder are fixed values sent with every order.
        params.put("tripType", 2);
        params.put("orderType", 7);
        // The coupon is sent only when its id is positive; 0 or a negative value means no coupon
        // key.
        if (couponDetailId > 0) {
            params.put("couponDetailId", couponDetailId);
        }
        params.put("firstOrder", 2);
        // channelId is omitted when no channel was chosen.
        if (channelBean != null) {
            params.put("channelId", channelBean.id);
        }
        // A null or empty quotationNo is sent as an empty string, so the key is always present.
        params.put("quotationNo", TextUtils.isEmpty(quotationNo) ? "" : quotationNo);

        params.put("sourcesPosition", SensorsUtils.getOrderSourceName());

        RxUtils.request(this, RetrofitClient.create_M().getPayInfo(params), new RxCallback<BaseResult<Map<String, String>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<Map<String, String>, Errors> result) {
                // Four specific codes map to fixed prompts through getFullHouseStatus. 600207
                // gives room shortage, 600115 a price change, and 600710 or 600716 a promotion
                // price change. Any other non-zero code goes to onError.
                int errorCode = result.getCode();
                if (errorCode == 0) {
                    getView().getPayResult(result.getData(), result.getServerTime());
                } else if (600207 == errorCode) {
                    getView().getFullHouseStatus("该房间数量不足\n请返回重新预订");
                } else if (600115 == errorCode) {
                    getView().getFullHouseStatus("房间价格发生变化\n请重新确定价格");
                } else if (600710 == errorCode || 600716 == errorCode) {
                    getView().getFullHouseStatus("房间活动价格发生变化\n请重新确定价格");
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 10001);
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(10001);
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 10001);
            }
        });
    }
}
