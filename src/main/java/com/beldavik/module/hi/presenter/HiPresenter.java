/*
 * Loads and acts on data for a guest's stay: check-in detail, IoT scenes and devices, WiFi,
 * subscription count, last chat message, room service and self check-out. Each method builds its
 * request parameters, passes a Retrofit call from RetrofitClient (create_M or create_IOT) to
 * RxUtils.request, and handles the reply in an RxCallback. A response code of 0 sends the data to
 * a HiView success method. Any other code goes either to onError, with text from handleErrorCode,
 * or to a dedicated fail method. Transport failures go through createNetworkError. The only shared
 * state is mContext, used for error text and the user id.
 */
package com.beldavik.module.hi.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.BaseResultWithAttachments;
import com.beldavik.model.Errors;
import com.beldavik.model.HiChatBean;
import com.beldavik.model.HiDetailBean;
import com.beldavik.model.HiIOTBean;
import com.beldavik.model.HiIOTDeviceAttachBean;
import com.beldavik.model.HiIOTDeviceBean;
import com.beldavik.model.HiResidentBean;
import com.beldavik.model.HiRoomServiceBean;
import com.beldavik.model.HiWiFiBean;
import com.beldavik.module.hi.view.HiView;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.UMengUtil;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;

public class HiPresenter extends MvpBasePresenter<HiView> {
    /**
     * Stored as passed; used by handleErrorCode and UMengUtil.getUserId.
     */
    private Context mContext;

    public HiPresenter(Context mContext) {
        this.mContext = mContext;
    }

    //获取Hi 入住详情
    public void getHiDetail(String billNo) {
        // The detail load uses progress tag 0. Most other methods here use 2, and the same tag is
        // repeated in onError and onCompleted.
        getView().showProgress(0);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNo", billNo);
        RxUtils.request(this, RetrofitClient.create_M().getHiDetail(map), new RxCallback<BaseResult<HiDetailBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<HiDetailBean, Errors> result) {
                // Only code 0 counts as success. A non-zero code is turned into a message by
                // handleErrorCode and wrapped in a Throwable so the view sees it like a network
                // error.
                if (result.getCode() == 0) {
                    getView().getHiSuccess(result.getData());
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

    // 获取IOT列表
    public void getHiIOT(String roomOrderNo, String roomName) {
        // No showProgress is called here, yet onFinished still sends onCompleted(2).
        HashMap<String, Object> map = new HashMap<>();
        map.put("roomOrderNo", roomOrderNo);
        map.put("roomName", roomName);
        RxUtils.request(this, RetrofitClient.create_IOT().getHiIOTList(map), new RxCallback<BaseResult<List<HiIOTBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<HiIOTBean>, Errors> result) {
                if (result.getCode() == 0) {
                    getView().getHiIOTList(result.getData());
                } else {
                    // A server error goes to getHiIOTFail instead of onError, so the server
                    // message is not shown.
                    getView().getHiIOTFail();
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }
        });
    }

    //获取IOT设备列表
    public void getHiIOTDevice(String roomOrderNo, String roomName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("roomOrderNo", roomOrderNo);
        map.put("roomName", roomName);
        // This response type carries an attachments object next to the device list.
        RxUtils.request(this, RetrofitClient.create_IOT().getHiIOTDeviceList(map), new RxCallback<BaseResultWithAttachments<List<HiIOTDeviceBean>, Errors, HiIOTDeviceAttachBean>>() {
            @Override
            public void onSuccess(BaseResultWithAttachments<List<HiIOTDeviceBean>, Errors, HiIOTDeviceAttachBean> attachments) {
                if (attachments.getCode() == 0) {
                    List<HiIOTDeviceBean> data = attachments.getData();
                    // The device list and its attachments are passed together in one call.
                    getView().getHiIOTDeviceList(data, attachments.getAttachments());
                } else {
                    // A non-zero code calls getHiIODeviceFail (name as it stands) with no message.
                    getView().getHiIODeviceFail();
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }
        });
    }

    //启用智能模式
    public void controlScene(String roomOrderNo, String roomName, String id, String simpleModeName) {
        getView().showProgress(2);
        HashMap<String, Object> map = new HashMap<>();
        map.put("roomOrderNo", roomOrderNo);
        map.put("roomName", roomName);
        // simpleModeName is not sent; it is only used in the success toast.
        map.put("id", id);
        RxUtils.request(this, RetrofitClient.create_IOT().controlScene(map), new RxCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                // Both outcomes are reported by toast only; no view success method is called.
                if (baseResult.getCode() == 0) {
                    ToastUtils.showShort("已成功启用" + simpleModeName);
                } else {
                    ToastUtils.showShort("启用模式失败，请稍后尝试");
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }

            // A transport failure shows the same failure toast and closes progress directly,
            // without onError.
            @Override
            public void onFail(Throwable e) {
                ToastUtils.showShort("启用模式失败，请稍后尝试");
                getView().onCompleted(2);
            }
        });
    }

    //获取wifi信息
    public void getHiWiFi(long hotelId, String bgUrl) {
        getView().showProgress(2);
        // hotelId is passed as a direct call argument, not in a map.
        RxUtils.request(this, RetrofitClient.create_M().getHiWiFi(hotelId), new RxCallback<BaseResult<HiWiFiBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<HiWiFiBean, Errors> result) {
                if (result.getCode() == 0) {
                    HiWiFiBean wiFiBean = result.getData();
                    // bgUrl never comes from the server. The caller's value is written onto the
                    // bean before the view gets it.
                    wiFiBean.bgUrl = bgUrl;
                    getView().getHiWiFiData(wiFiBean);
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }
        });
    }

    //查询订阅记录数量
    public void getResidentSubscribeList(int orderType, String orderId, long hotelId) {
        getView().showProgress(2);
        HashMap<String, Object> map = new HashMap<>();
        // orderId is sent under the key roomOrderNo, and orderType under serviceType.
        map.put("roomOrderNo", orderId);
        map.put("hotelId", hotelId);
        map.put("serviceType", orderType);
        RxUtils.request(this, RetrofitClient.create_M().getResidentSubscribeList(map), new RxCallback<BaseResult<HiResidentBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<HiResidentBean, Errors> result) {
                if (result.getCode() == 0) {
                    // The count is the size of the records list, or 0 when records is null. For
                    // example, 3 records give getRecordCount(3).
                    int count = result.getData().getRecords() != null ? result.getData().getRecords().size() : 0;
                    getView().getRecordCount(count);
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }
        });
    }


    //查询最后一条消息
    public void getLastChat(long hotelId) {
        // The user id comes from UMengUtil using mContext, together with the fixed literal "pms".
        RxUtils.request(this, RetrofitClient.create_M().getLastChat(hotelId, UMengUtil.getUserId(mContext), "pms"), new RxCallback<BaseResult<HiChatBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<HiChatBean, Errors> result) {
                if (result.getCode() == 0) {
                    getView().getLastMsg(result.getData());
                } else {
                    getView().getLastMsgFail();
                }
            }

            // Left empty because this request shows no progress indicator.
            @Override
            public void onFinished() {
            }

            @Override
            public void onFail(Throwable e) {
                // A transport failure and a non-zero code both end in getLastMsgFail.
                getView().getLastMsgFail();
            }
        });
    }


    //点击服务
    public void getRoomService(int moduleId, String roomOrderNo, long hotelId) {
        getView().showProgress(2);
        HashMap<String, Object> map = new HashMap<>();
        // roomOrderNo is sent as orderNo and moduleId as type.
        map.put("orderNo", roomOrderNo);
        map.put("hotelId", hotelId);
        map.put("type", moduleId);
        RxUtils.request(this, RetrofitClient.create_M().clickRoomService(map), new RxCallback<BaseResult<HiRoomServiceBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<HiRoomServiceBean, Errors> result) {
                if (result.getCode() == 0) {
                    getView().getRoomService(result.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }
        });
    }

    /**
     * Any data string in the reply is ignored; success only calls onSelfCheckOutSuccess.
     */
    public void selfCheckOut(long hotelId, int orderRoomId) {
        getView().showProgress(2);
        HashMap<String, Object> map = new HashMap<>();
        map.put("hotelId", hotelId);
        map.put("orderRoomId", orderRoomId);
        RxUtils.request(this, RetrofitClient.create_M().selfCheckOut(map), new RxCallback<BaseResult<String, Errors>>() {
            @Override
            public void onSuccess(BaseResult<String, Errors> result) {
                if (result.getCode() == 0) {
                    getView().onSelfCheckOutSuccess();
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 2);
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }

            @Override
            public void onFail(Throwable e) {
                getView().onError(createNetworkError(e), 2);
            }
        });
    }
}
