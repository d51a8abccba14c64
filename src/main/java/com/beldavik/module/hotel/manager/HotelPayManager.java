package com.beldavik.module.hotel.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.beldavik.constant.IChannel;
import com.beldavik.model.PayChannelBean;
import com.beldavik.pay.alipay.AliPay;
import com.beldavik.pay.alipay.PayResult;
import com.beldavik.pay.presenter.OrderPayPresenter;
import com.beldavik.pay.presenter.PlayGiftPayPresenter;
import com.beldavik.pay.view.IOrderPayView;
import com.beldavik.pay.wxpay.WXPay;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one payment of an existing order through the chosen channel: asks the server for the pay
 * parameters of that channel, hands them to the WeChat or Alipay SDK and reports the outcome.
 * When WeChat gives no answer (back in the app without a callback), the order state is asked from
 * the server once a second until it reports the order paid or the tries run out.
 *
 * Usage: getInstance(activity), initPayChannel/initGiftPayChannel(orderMap, listener), then
 * payNext(channel); the host forwards onResume to loopOrder, onActivityResult to jdPayResult and
 * onDestroy to releaseResource.
 *
 * The order map needs "orderNo"; for initPayChannel its "payType" ("hotel" by default, "member",
 * "play", "breakfast") picks the pay endpoint, gift orders always use the souvenir endpoint. The
 * same map is handed back with a failure; a success hands back a copy with "realPrice" in yuan,
 * which the success pages show as given (the callers' maps hold it in fen, a stay extension's as
 * "mRealPrice").
 */
public class HotelPayManager implements IOrderPayView {
    private static final String TAG = "HotelPayManager";

    private static final String CODE_WECHAT = "wechatApp";
    private static final String CODE_ALIPAY = "alipay_app";
    private static final String CODE_JD = "jdApp";

    /** AliPay posts its result map with what = 1. */
    private static final int MSG_ALIPAY_RESULT = 1;
    private static final int MSG_QUERY_STATE = 2;
    private static final int MAX_QUERY_TIMES = 10;
    private static final long QUERY_INTERVAL = 1000L;

    private FragmentActivity mActivity;
    private OrderPayPresenter mPayPresenter;
    private Map<String, String> mOrderMap;
    private PayResultLisener mListener;
    private PayChannelBean mPayChannel;
    private WXPay mWxPay;
    /** An outside pay app was opened and has not reported back yet. */
    private boolean mWaitPayResult;
    /** The outcome of the current payment was already reported. */
    private boolean mFinished;
    private boolean mQuerying;
    private int mQueryCount;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ALIPAY_RESULT) {
                onAliPayResult(new PayResult((Map<String, String>) msg.obj));
            } else if (msg.what == MSG_QUERY_STATE) {
                queryOrderState();
            }
        }
    };

    private HotelPayManager(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Each call gives a new manager bound to the calling screen.
     */
    public static HotelPayManager getInstance(FragmentActivity activity) {
        return new HotelPayManager(activity);
    }

    /** Hotel, member, play and breakfast orders. */
    public void initPayChannel(Map<String, String> orderMap, PayResultLisener listener) {
        init(orderMap, listener, new OrderPayPresenter(mActivity));
    }

    /** Hotel gift (souvenir) orders, paid through the souvenir endpoint. */
    public void initGiftPayChannel(Map<String, String> orderMap, PayResultLisener listener) {
        init(orderMap, listener, new PlayGiftPayPresenter(mActivity));
    }

    private void init(Map<String, String> orderMap, PayResultLisener listener, OrderPayPresenter presenter) {
        mOrderMap = orderMap;
        mListener = listener;
        mPayPresenter = presenter;
        mFinished = false;
        mWaitPayResult = false;
        stopQuery();
    }

    /**
     * Starts paying the order given to init* with this channel.
     */
    public void payNext(PayChannelBean channel) {
        if (mPayPresenter == null || mOrderMap == null || TextUtils.isEmpty(mOrderMap.get("orderNo"))) {
            ToastUtils.showShort("订单号为空");
            return;
        }
        if (channel == null) {
            ToastUtils.showShort("请选择支付方式");
            return;
        }
        mPayChannel = channel;
        mFinished = false;
        mWaitPayResult = false;
        stopQuery();
        if (isWeChat(channel)) {
            mWxPay = WXPay.getInstance(mActivity);
            if (!mWxPay.isWXAppInstalled()) {
                ToastUtils.showShort("您还没安装微信，请下载安装完成支付");
                return;
            }
        } else if (!isAlipay(channel)) {
            ToastUtils.showShort("暂不支持该支付方式，请选择其他支付方式");
            return;
        }
        String orderNo = mOrderMap.get("orderNo");
        String payType = mOrderMap.get("payType");
        if (mPayPresenter instanceof PlayGiftPayPresenter) {
            mPayPresenter.getOrderPay(orderNo, channel.id, this);
        } else if ("member".equalsIgnoreCase(payType)) {
            mPayPresenter.getMemberOrderPay(orderNo, channel.id, this);
        } else if ("play".equalsIgnoreCase(payType)) {
            mPayPresenter.getPlayOrderPay(orderNo, channel.id, this);
        } else if ("breakfast".equalsIgnoreCase(payType)) {
            mPayPresenter.getBreakfastOrderPay(orderNo, channel.id, this);
        } else {
            mPayPresenter.getOrderPay(orderNo, channel.id, this);
        }
    }

    /**
     * Called from the host's onResume: if WeChat was opened and no answer came back, ask the
     * server whether the order got paid.
     */
    public void loopOrder() {
        if (mWaitPayResult && !mFinished) {
            mWaitPayResult = false;
            startQuery();
        }
    }

    /**
     * Called from the host's onActivityResult. The JD Pay SDK is not part of this build, so no JD
     * payment is ever opened; a result that comes back while a JD payment waits is checked with
     * the server.
     */
    public void jdPayResult(int requestCode, int resultCode, Intent data) {
        if (mWaitPayResult && !mFinished && isJd(mPayChannel)) {
            mWaitPayResult = false;
            startQuery();
        }
    }

    public void releaseResource() {
        mHandler.removeCallbacksAndMessages(null);
        if (mWxPay != null) {
            mWxPay.setCallback(null);
            mWxPay = null;
        }
        mListener = null;
        mActivity = null;
    }

    // --- IOrderPayView ---

    @Override
    public void onOrderPay(Map<String, String> data, int payType) {
        if (mActivity == null || mFinished) {
            return;
        }
        if (data == null) {
            ToastUtils.showShort("支付参数异常");
            return;
        }
        if (isWeChat(mPayChannel)) {
            if (mWxPay == null) {
                mWxPay = WXPay.getInstance(mActivity);
            }
            mWxPay.setCallback(resp -> {
                LogUtils.e(TAG, "wx pay errCode: " + resp.errCode + " " + resp.errStr);
                mWaitPayResult = false;
                if (resp.errCode == 0) {
                    paySuccess();
                } else {
                    payFail();
                }
            });
            mWaitPayResult = true;
            mWxPay.wxpay(data);
        } else if (isAlipay(mPayChannel)) {
            String orderInfo = data.get("createGetUrl");
            if (TextUtils.isEmpty(orderInfo)) {
                ToastUtils.showShort("支付参数异常");
                return;
            }
            AliPay.getInstance().pay(mActivity, orderInfo, mHandler);
        }
    }

    @Override
    public void onNotToPay(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showLowStocks() {
        ToastUtils.showShort("库存不足，请重新预订");
        if (mQuerying) {
            stopQuery();
            payFail();
        }
    }

    @Override
    public void onQueryState(Map<String, String> data) {
        if (!mQuerying || mFinished) {
            return;
        }
        if (data != null && "1".equals(data.get("status"))) {
            stopQuery();
            paySuccess();
        } else {
            nextQuery();
        }
    }

    @Override
    public void showProgress(int type) {
        if (mListener != null) {
            mListener.showProgress();
        }
    }

    @Override
    public void onCompleted(int type) {
        if (mListener != null) {
            mListener.dismissProgress();
        }
    }

    @Override
    public void onError(Throwable e, int type) {
        if (mListener != null) {
            mListener.dismissProgress();
        }
        if (mQuerying) {
            nextQuery();
        } else if (e != null) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    // --- results ---

    private void onAliPayResult(PayResult payResult) {
        String status = payResult.getResultStatus();
        LogUtils.e(TAG, "alipay result: " + payResult);
        if (TextUtils.equals(status, "9000")) {
            paySuccess();
        } else if (TextUtils.equals(status, "8000") || TextUtils.equals(status, "6004")) {
            // Still being processed or unknown: the server knows.
            startQuery();
        } else {
            payFail();
        }
    }

    private void startQuery() {
        mQuerying = true;
        mQueryCount = 0;
        queryOrderState();
    }

    private void nextQuery() {
        mQueryCount++;
        if (mQueryCount >= MAX_QUERY_TIMES) {
            stopQuery();
            payFail();
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_QUERY_STATE, QUERY_INTERVAL);
        }
    }

    private void stopQuery() {
        mQuerying = false;
        mHandler.removeMessages(MSG_QUERY_STATE);
    }

    private void queryOrderState() {
        if (mPayPresenter == null || mOrderMap == null || mFinished) {
            return;
        }
        mPayPresenter.queryOrderState(mOrderMap.get("orderNo"), this);
    }

    private void paySuccess() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        mWaitPayResult = false;
        if (mListener != null) {
            mListener.onPaySuccess(paidOrder());
        }
    }

    private Map<String, String> paidOrder() {
        Map<String, String> paid = new HashMap<>(mOrderMap);
        String fen = mOrderMap.containsKey("realPrice") ? mOrderMap.get("realPrice") : mOrderMap.get("mRealPrice");
        try {
            paid.put("realPrice", CommonUtils.doubleToString(Double.parseDouble(fen) / 100));
        } catch (NullPointerException | NumberFormatException e) {
            LogUtils.e(TAG, "no price in the order: " + fen);
        }
        return paid;
    }

    private void payFail() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        mWaitPayResult = false;
        if (mListener != null) {
            mListener.onPayFail(mOrderMap);
        }
    }

    private static boolean isWeChat(PayChannelBean channel) {
        return channel != null && (CODE_WECHAT.equals(channel.code) || (channel.code == null && channel.id == IChannel.wx));
    }

    private static boolean isAlipay(PayChannelBean channel) {
        return channel != null && (CODE_ALIPAY.equals(channel.code) || (channel.code == null && channel.id == IChannel.alipay));
    }

    private static boolean isJd(PayChannelBean channel) {
        return channel != null && (CODE_JD.equals(channel.code) || (channel.code == null && channel.id == IChannel.jdpay));
    }
}
