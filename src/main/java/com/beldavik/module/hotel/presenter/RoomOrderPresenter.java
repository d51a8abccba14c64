/*
 * Builds request parameter maps from a RoomOrderModel and the user's booking choices, sends them
 * through RxUtils.request to the service returned by RetrofitClient.create_M(), and routes each
 * answer to the attached IRoomOrderView. A server code of 0 delivers the data. A fixed set of
 * codes becomes fixed prompt text through getFullHouseStatus, and any other code is turned into
 * text by handleErrorCode using the stored Context. getRoomInfo and both payment requests wrap
 * their call in showProgress and onCompleted with one shared number: 10002 for room info and 10001
 * for both payment requests. Transport failures reach onError with that same number.
 */
package com.beldavik.module.hotel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.GroupStaffVOBean;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.module.hotel.view.IRoomOrderView;
import com.beldavik.util.LogUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;
import com.beldavik.util.sensors.SensorsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomOrderPresenter extends MvpBasePresenter<IRoomOrderView> {
    /**
     * Kept only so handleErrorCode can build error text for non-zero server codes.
     */
    private Context mContext;

    public RoomOrderPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 获取所有支持的支付方式
     */
    public void getPayChannelList() {
        // Shows no progress. A non-zero code and a transport failure both end in
        // onGetChannelError. On success the view gets the server time from the result and the
        // device time read when the response is handled.
        RxUtils.request(this, RetrofitClient.create_M().getPayChannelList(), new RxCallback<BaseResult<List<PayChannelBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<PayChannelBean>, Errors> result) {
                if (result.getCode() == 0) {
                    getView().onGetPayChannelList(result.data, result.getServerTime(), TimeUtils.getNowMills());
                }else{
                    getView().onGetChannelError();
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onGetChannelError();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取房间信息
     */
    public void getRoomInfo(RoomOrderModel roomOrderModel, int roomNum, String vas, long changeMileage) {
        // 10002 tags this request, so it matches the onError and onCompleted calls in the callback
        // below.
        getView().showProgress(10002);
        Map<String, Object> map = new HashMap<>();
        map.put("hotelId", roomOrderModel.getHotelId());
        map.put("layoutId", roomOrderModel.getRoomID());
        map.put("priceCodeId", roomOrderModel.getPriceCodeID()); //价格码id
        map.put("checkIn", roomOrderModel.getCheckIn());
        map.put("checkOut", roomOrderModel.getCheckOut());
        map.put("roomCount", roomNum);
        map.put("promotionId", roomOrderModel.getPromotionId()); //活动id
        map.put("promotionType", roomOrderModel.getPromotionType()); //活动类型
        // The changeMileage argument is sent under the goodsId key, as gotoPay also does.
        map.put("goodsId", changeMileage);//商品id
        map.put("quotationNo", roomOrderModel.getQuotationNo());
        // An hour room is sent as 1 and any other room as 0.
        map.put("hourFlag", roomOrderModel.isHourRoom() ? 1 : 0);
        int blackExperienceCardFlag = roomOrderModel.getBlackExperienceCardFlag();
        // For example, a model flag of 0 is sent as 2, while any other value, such as 1, is sent
        // unchanged.
        map.put("blackExperienceCardFlag", blackExperienceCardFlag == 0 ? 2 : blackExperienceCardFlag); // 黑钻体验卡标记，未设置时传2

        // TextUtils.isEmpty is true for both null and "", so in either case the vas key is left
        // out of the map.
        if (!TextUtils.isEmpty(vas)) {
            map.put("vas", vas);
        }
        RxUtils.request(this, RetrofitClient.create_M().getRoomInfo(map), new RxCallback<BaseResult<RoomOrderResultBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<RoomOrderResultBean, Errors> result) {
                int code = result.getCode();
                if (code == 0) {
                    RoomOrderResultBean data = result.getData();
                    // When data is null, the branch is skipped and getResultData still receives
                    // null.
                    if (data != null) {
                        // With staff info present, the top-level country is copied into it and
                        // canBook is taken from it. Without staff info, canBook is forced to 1.
                        if (data.getGroupStaffVO() != null) {
                            GroupStaffVOBean groupStaffVO = data.getGroupStaffVO();
                            groupStaffVO.setCountry(data.getCountry());
                            data.setCanBook(groupStaffVO.getCanBook());
                            data.setGroupStaffVO(groupStaffVO);
                        }else {
                            data.setCanBook(1);
                        }
                    }
                    getView().getResultData(data);
                } else if (600207 == code) {//房量不足
                    getView().getFullHouseStatus("该房间数量不足\n请返回重新预订");
                } else if (600115 == code) {// 房间价格变化
                    getView().getFullHouseStatus("房间价格发生变化\n请重新确定价格");
                } else if (600710 == code || 600716 == code) {
                    getView().getFullHouseStatus("房间活动价格发生变化\n请重新确定价格");
                }else  if (600213 == code || 600210 == code || 600205 == code || 600206 == code) {
                    getView().getFullHouseStatus("信息更新啦，刷新看看吧");
                }else {
                    // Unmatched codes go to getPreFail instead of onError, so only transport
                    // failures reach onError with 10002.
                    getView().getPreFail(handleErrorCode(result.getCode(), result.getMsg(), mContext));
                }
            }

            @Override
            public void onFail(Throwable e) {
                // createNetworkError turns the thrown error into what onError expects, tagged
                // 10002.
                getView().onError(createNetworkError(e), 10002);
            }

            @Override
            public void onFinished() {
                // Ends the 10002 progress started at the top of getRoomInfo.
                getView().onCompleted(10002);
            }
        });
    }

    /**
     * 请求预付信息
     */
    public void gotoPay(RoomOrderModel roomOrderModel, int roomNum, long price,
                        long couponDetailId, String names, String phone, int trip, String vas,
                        int buyMemberCardType, long changeMileage, long changePrice,
                        PayChannelBean payChannel, long point, long wallet, String arrivalTime,int awardId) {
        // Uses tag 10001, which gotoStaffPay also uses, so the view cannot tell the two payment
        // requests apart by tag.
        getView().showProgress(10001);
        Map<String, Object> map = new HashMap<>();
        map.put("checkIn", roomOrderModel.getCheckIn());
        map.put("checkOut", roomOrderModel.getCheckOut());
        map.put("hotelId", roomOrderModel.getHotelId());
        map.put("layoutId", roomOrderModel.getRoomID());
        map.put("priceCodeId", roomOrderModel.getPriceCodeID());
        map.put("quotationNo", roomOrderModel.getQuotationNo());
        map.put("roomNum", roomNum);//预订房间数
        map.put("price", price);//价格
        map.put("checkInPersonList", names);
        map.put("contactNumber", phone);
        map.put("promotionId", roomOrderModel.getPromotionId()); //活动id
        map.put("promotionType", roomOrderModel.getPromotionType()); //活动类型
        map.put("tripType", trip);//出行类型
        int blackExperienceCardFlag = roomOrderModel.getBlackExperienceCardFlag();
        map.put("blackExperienceCardFlag", blackExperienceCardFlag == 0 ? 2 : blackExperienceCardFlag); // 黑钻体验卡标记，未设置时传2

        // Only a positive id is sent. Zero and negative values leave couponDetailId out.
        if (couponDetailId > 0) {
            map.put("couponDetailId", couponDetailId);
        }//使用的优惠券，可不填
        // Worked cases: -1 gives no coupon key and firstOrder 1; 0 gives no coupon key and
        // firstOrder 2; 123 gives couponDetailId 123 and firstOrder 2.
        map.put("firstOrder", couponDetailId == -1 ? 1 : 2); //是否首单
        if (!TextUtils.isEmpty(vas)) {
            map.put("vas", vas);
        }//增值服务
        map.put("goodsId", changeMileage);//商品id
        map.put("goodsPrice", changePrice);//商品价格
        map.put("buyMemberCardType", buyMemberCardType);//购买会员卡类型
        // With no selected channel, channelId is left out of the request.
        if (payChannel != null) {
            map.put("channelId", payChannel.id);//支付渠道id
        }
        map.put("sourcesPosition", SensorsUtils.getOrderSourceName()); //订单来源
        map.put("useScore", point);//使用积分抵扣金额
        map.put("useWalletAmount", wallet);//使用钱包抵扣金额
        // arrivalTime is dereferenced directly, so it must be non-null. An empty string only
        // leaves checkinHour out.
        if (!arrivalTime.isEmpty()) {
            map.put("checkinHour", arrivalTime);//预计到店时段
        }
        map.put("awardId", awardId);//奖励id

        LogUtils.e("map------" + map);
        RxUtils.request(this, RetrofitClient.create_M().getPayInfo(map), new RxCallback<BaseResult<Map<String, String>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<Map<String, String>, Errors> result) {
                int code = result.getCode();
                if (code == 0) {
                    // The payment data comes back as a string map together with the server time.
                    getView().getPayResult(result.getData(), result.getServerTime());
                } else if (600207 == code) {//房量不足
                    getView().getFullHouseStatus("该房间数量不足\n请返回重新预订");
                } else if (600115 == code) {// 房间价格变化
                    getView().getFullHouseStatus("房间价格发生变化\n请重新确定价格");
                } else if (600710 == code || 600716 == code) {
                    getView().getFullHouseStatus("房间活动价格发生变化\n请重新确定价格");
                }else {
                    // Unlike getRoomInfo, unmatched codes here are wrapped in a Throwable and sent
                    // to onError with 10001.
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 10001);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 10001);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(10001);
            }
        });

    }


    /**
     * 请求员工预付信息
     */
    public void gotoStaffPay(RoomOrderModel roomOrderModel, int roomNum, long price, String remark, int trip) {
        // Sends a smaller map than gotoPay, with no coupon, channel, points, wallet or
        // blackExperienceCardFlag keys, but it adds a remark.
        getView().showProgress(10001);
        Map<String, Object> map = new HashMap<>();
        map.put("hotelId", roomOrderModel.getHotelId());
        map.put("layoutId", roomOrderModel.getRoomID());
        map.put("priceCodeId", roomOrderModel.getPriceCodeID());
        map.put("checkIn", roomOrderModel.getCheckIn());
        map.put("checkOut", roomOrderModel.getCheckOut());
        map.put("roomNum", roomNum);//预订房间数
        map.put("price", price);//价格
        map.put("tripType", trip);//出行类型
        map.put("remark", remark);
        map.put("promotionId", roomOrderModel.getPromotionId()); //活动id
        map.put("promotionType", roomOrderModel.getPromotionType()); //活动类型
        map.put("sourcesPosition", SensorsUtils.getOrderSourceName());
        map.put("quotationNo", roomOrderModel.getQuotationNo());

        RxUtils.request(this, RetrofitClient.create_M().getPayStaffInfo(map), new RxCallback<BaseResult<String, Errors>>() {
            @Override
            public void onSuccess(BaseResult<String, Errors> result) {
                int code = result.getCode();
                if (code == 0) {
                    // The staff payment result is passed on as a single string.
                    getView().getPayStaffResult(result.getData());
                } else if (600207 == code) {//房量不足
                    getView().getFullHouseStatus("该房间数量不足\n请返回重新预订");
                } else if (601101 <= code && 601110 >= code) {//员工预定，直接显示服务端提示
                    getView().getFullHouseStatus(result.getMsg());
                } else if (600115 == code) {// 房间价格变化
                    getView().getFullHouseStatus("房间价格发生变化\n请重新确定价格");
                } else if (600710 == code || 600716 == code) {
                    getView().getFullHouseStatus("房间活动价格发生变化\n请重新确定价格");
                }else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 10001);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 10001);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(10001);
            }
        });

    }
}
