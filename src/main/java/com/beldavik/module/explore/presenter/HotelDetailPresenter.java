/*
 * Drives the hotel detail screen, sending each request through RxUtils with this presenter as
 * owner and reporting to the attached view. It covers the hotel details, the map location, room
 * layouts, coupons, room types and price refresh, favoriting, favorite status, share counts and
 * hotel monitoring. Most calls build a parameter map, treat code 0 as success and show either a
 * fixed message for known codes or the server message. Methods that show the HUD hide it again
 * from their callbacks.
 */
package com.beldavik.module.explore.presenter;

import android.content.Context;

import com.beldavik.LyApp;
import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseMonitorResult;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.model.LocationBean;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.model.location.HotelPoiBean;
import com.beldavik.model.member.CouponModel;
import com.beldavik.model.room_type.RoomTypeDataBean;
import com.beldavik.module.explore.view.IHotelDetailView;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotelDetailPresenter extends MvpBasePresenter<IHotelDetailView> {

    private Context mContext;

    /**
     * 表示用户点击分享
     */
    public static final int USER_SHARE = 1003;

    public HotelDetailPresenter(Context context) {
        mContext = context;
    }

    /**
     * 请求酒店详情数据
     */
    public void requestHotelDetailData(String hotelId, String checkinDate, String checkoutDate) {
        // Progress id 0 is opened here. Success and failure report to the view, but onFinished
        // does nothing.
        getView().showProgress(0);
        Map<String, String> map = new HashMap<>();
        map.put("hotelId", hotelId);
        map.put("checkIn", checkinDate);
        map.put("checkOut", checkoutDate);
        // A city id of 0 means none is known, so the parameter is left out.
        if (CurrentCityManager.getInstance().getCityId() != 0) {
            map.put("currentCityId", String.valueOf(CurrentCityManager.getInstance().getCityId()));
        }
        LocationBean locationBean = LyApp.getInstance().getLocationBean();
        // The location is sent only when both coordinates are non-zero. For latitude 31.2 and
        // longitude 121.5 the value is "31.2,121.5".
        if (locationBean.latitude != 0 && locationBean.longitude != 0) {
            String location = locationBean.latitude + "," + locationBean.longitude;
            map.put("location", location);
        }

        RxUtils.request(this, RetrofitClient.create_M().requestHotelDetailInfo(map),
                new RxCallback<BaseResult<HotelDetailBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<HotelDetailBean, Errors> model) {
                        if (model.getCode() == 0) {
                            getView().onGetHotelDetailInfoSuccess(model.data);
                        } else if (600210 == model.getCode()) {
                            getView().onGetHotelDetailInfoFail("信息更新啦，刷新看看吧");
                        } else {
                            getView().onGetHotelDetailInfoFail(handleErrorCode(model.getCode(), model.getMsg(), mContext));
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onError(createNetworkError(e), 0);
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * 获取地图上的酒店位置
     */
    public void getHotelPoi(long hotelId) {
        // Runs without a progress indicator, and a non-zero code and a request failure both end in
        // onGetMapDataFail.
        RxUtils.request(this, RetrofitClient.create_M().getHotelPoiInfo(hotelId),
                new RxCallback<BaseResult<HotelPoiBean, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<HotelPoiBean, Errors> model) {
                        if (model.getCode() == 0) {
                            getView().onGetMapDataSuccess(model.data);
                        } else {
                            getView().onGetMapDataFail();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().onGetMapDataFail();
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * 获取房型布局信息
     */
    public void getLayoutInfo(RoomTypeBean bean, RoomOrderModel model) {
        // The HUD shown here is hidden by whichever callback runs, whether success, failure or
        // finish.
        getView().showHudProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("hotelId", model.getHotelId());
        map.put("layoutId", model.getRoomID());
        map.put("promotionId", model.getPromotionId());
        map.put("promotionType", model.getPromotionType());
        map.put("checkIn", model.getCheckIn());
        map.put("checkOut", model.getCheckOut());
        RxUtils.request(this, RetrofitClient.create_M().getLayoutInfo(map),
                new RxCallback<BaseResult<LayoutInfoModel, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<LayoutInfoModel, Errors> result) {
                        getView().hideHudProgress();
                        // On a non-zero code only a toast with the server message appears, and the
                        // view's onGetLayout is not called.
                        if (result.getCode() == 0) {
                            getView().onGetLayout(bean, model, result.getData());
                        } else {
                            ToastUtils.showLong(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().hideHudProgress();
                        ToastUtils.showLong(e.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        getView().hideHudProgress();
                    }
                });
    }

    /**
     * 获取优惠券列表
     */
    public void getCoupons(long hotelId, String checkIn, String checkOut) {
        // No progress indicator is used. Server errors appear as a toast, and a request failure
        // reaches the view as a null list, so getCouponList must accept null.
        Map<String, Object> params = new HashMap<>();
        params.put("hotelId", hotelId);
        params.put("checkIn", checkIn);
        params.put("checkOut", checkOut);
        RxUtils.request(this, RetrofitClient.create_M().getCoupons(params),
                new RxCallback<BaseResult<ArrayList<CouponModel>, Errors>>() {
                    @Override
                    public void onSuccess(BaseResult<ArrayList<CouponModel>, Errors> model) {
                        if (model.getCode() == 0) {
                            getView().getCouponList(model.getData());
                        } else {
                            ToastUtils.showLong(model.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().getCouponList(null);
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * 获取房型信息
     */
    public void getRoomTypeOfHotelDetail(String hotelId, String currency, String checkIn, String checkOut, int hourFlag, int continueFlag, boolean showProgress) {
        // The showProgress flag guards both showing the HUD here and every hide below, so a call
        // with false never touches the HUD.
        if (showProgress) getView().showHudProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("hotelId", hotelId);
        map.put("currency", currency);
        map.put("checkIn", checkIn);
        map.put("checkOut", checkOut);
        map.put("hourFlag", hourFlag);
        // The continueFlag argument is sent under the key teamFlag.
        map.put("teamFlag",continueFlag);
        RxUtils.request(this, RetrofitClient.create_M().getRoomTypeOfHotelDetail(map),
                new RxCallback<BaseResult<RoomTypeDataBean, Errors>>() {

                    @Override
                    public void onSuccess(BaseResult<RoomTypeDataBean, Errors> model) {
                        if (showProgress) getView().hideHudProgress();
                        if (model.getCode() == 0) {
                            getView().onGetRoomTypes(model.getData());
                        } else if (600101 == model.getCode()) {
                            getView().onGetRoomTypesError("这个时间段不行哦，请重新选择");
                        } else if (600204 == model.getCode()) {
                            getView().onGetRoomTypesError("好像卖光了，再刷新下看看吧");
                        } else {
                            getView().onGetRoomTypesError(model.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        if (showProgress) getView().hideHudProgress();
                    }

                    @Override
                    public void onFinished() {
                        if (showProgress) getView().hideHudProgress();
                        // Progress id 0 is completed only here, whatever the flag.
                        getView().onCompleted(0);
                    }
                });
    }

    /**
     * 刷新房型价格
     */
    public void refreshRoomPrice(String hotelId, String currency, String checkIn, String checkOut, int hourFlag, int continueFlag,boolean showProgress) {
        // Uses the same endpoint and parameters as getRoomTypeOfHotelDetail, but non-zero codes
        // are ignored silently and onCompleted is never called.
        if (showProgress) getView().showHudProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("hotelId", hotelId);
        map.put("currency", currency);
        map.put("checkIn", checkIn);
        map.put("checkOut", checkOut);
        map.put("hourFlag", hourFlag);
        map.put("teamFlag",continueFlag);
        RxUtils.request(this, RetrofitClient.create_M().getRoomTypeOfHotelDetail(map),
                new RxCallback<BaseResult<RoomTypeDataBean, Errors>>() {

                    @Override
                    public void onSuccess(BaseResult<RoomTypeDataBean, Errors> model) {
                        if (showProgress) getView().hideHudProgress();
                        if (model.getCode() == 0) {
                            getView().onGetRoomTypes(model.getData());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        if (showProgress) {
                            // On failure, and only when progress was shown, the view is asked to
                            // scroll before the HUD is hidden.
                            getView().directScroll();
                            getView().hideHudProgress();
                        }
                    }

                    @Override
                    public void onFinished() {
                        if (showProgress) getView().hideHudProgress();
                    }
                });
    }


    /**
     * 收藏酒店
     */
    public void requestCollectHotel(String hotelId, int type, int status) {
        getView().showHudProgress();
        Map<String, Object> map = new HashMap<>();
        // The single hotel id is sent under the key ids. The status argument is passed back to the
        // view on success.
        map.put("ids", hotelId);
        map.put("type", type);
        map.put("status", status);
        RxUtils.request(this, RetrofitClient.create_M().getTravelCollect(map),
                new RxCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult model) {
                        int code = model.getCode();
                        if (code == 0) {
                            getView().getCollectSuccess(status);
                        } else if (600504 == code) {
                            ToastUtils.showShort("这个不能收藏哦");
                        } else {
                            ToastUtils.showLong(model.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().hideHudProgress();
                        ToastUtils.showLong(createNetworkError(e).getMessage());
                    }

                    @Override
                    public void onFinished() {
                        getView().hideHudProgress();
                    }
                });

    }

    /**
     * 查询详情页收藏状态
     */
    public void queryHotelCollectStatus(String hotelId) {
        // No progress indicator is used, and non-zero codes and failures leave the view unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("hotelId", hotelId);
        RxUtils.request(this, RetrofitClient.create_M().getHotelCollectStatus(map),
                new RxCallback<BaseMonitorResult>() {
                    @Override
                    public void onSuccess(BaseMonitorResult model) {
                        if (model.getCode() == 0) {
                            // The data value is converted through its string form to a float, so
                            // data that is not numeric makes parseFloat throw. The attachments are
                            // passed along with it.
                            getView().queryCollectStatusSuccess(Float.parseFloat(String.valueOf(model.data)), model.getAttachments());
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

    /**
     * 增加分享数
     */
    public void addShareCount() {
        // The request carries an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        RxUtils.request(this, RetrofitClient.create_M().addShareCount(map),
                new RxCallback<BaseResult<Integer, Errors>>() {

                    @Override
                    public void onSuccess(BaseResult<Integer, Errors> bean) {
                        if (bean.getCode() == 0) {
                            // When the code is 0, the data must be present, because it is unboxed
                            // with intValue.
                            getView().onAddShareCountSuccess(bean.data.intValue());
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

    /**
     * 酒店监控
     */
    public void requestMonitorHotel(String hotelId,String checkIn, String checkOut, int type, int status) {
        getView().showHudProgress();
        Map<String, Object> map = new HashMap<>();
        // The hotel id is sent under the key id. The status argument is passed back to the view on
        // success.
        map.put("id", hotelId);
        map.put("checkIn", checkIn);
        map.put("checkOut", checkOut);
        map.put("type", type);
        map.put("status", status);
        RxUtils.request(this, RetrofitClient.create_M().handleHotelMonitor(map),
                new RxCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult model) {
                        if (model.getCode() == 0) {
                            getView().onMonitorSuccess(status);
                        } else {
                            ToastUtils.showLong(model.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        getView().hideHudProgress();
                        ToastUtils.showLong(createNetworkError(e).getMessage());
                    }

                    @Override
                    public void onFinished() {
                        getView().hideHudProgress();
                    }
                });
    }
}
