/*
 * Sends a WeChat pay request built from a parameter map through one shared IWXAPI instance. The
 * result comes back through setResp, which passes it to the callback set by setCallback, so the
 * callback should be set before wxpay is called.
 */
package com.beldavik.pay.wxpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WXPay {
    private static final String TAG = WXPay.class.getSimpleName();

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static WXPay mWxPay;
    private IWXAPI api;
    private WXPayCallback mWxCallback;

    private WXPay(Context context) {
        // The application context is used so the shared instance holds no reference to an
        // activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
    }

    /**
     * One instance for the app, so the callback set by the payer is the one WXPayEntryActivity
     * hands the response to.
     */
    public static WXPay getInstance(Context context) {
        if (mWxPay == null) {
            mWxPay = new WXPay(context);
        }
        return mWxPay;
    }

    /**
     * 发起微信支付请求
     */
    private void sendPayReq(Map<String, String> payParameters) {
        PayReq req = new PayReq();

        // Keys are lowercase; a missing key leaves that request field null.
        String appId = payParameters.get("appid");

        req.appId = payParameters.get("appid");
        req.partnerId = payParameters.get("partnerid");
        req.prepayId = payParameters.get("prepayid");
        req.packageValue = payParameters.get("package");
        req.nonceStr = payParameters.get("noncestr");
        req.timeStamp = payParameters.get("timestamp");
        req.sign = payParameters.get("sign");

        // The app id is registered from the same map just before the request is sent.
        api.registerApp(appId);
        api.sendReq(req);
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    public boolean isSupportWXPay() {
        return true;
    }

    public void setCallback(WXPayCallback callback) {
        // Replaces any earlier callback; only the latest one gets responses.
        mWxCallback = callback;
    }

    public void setResp(BaseResp resp) {
        // With no callback set, the response is dropped.
        if (mWxCallback != null)
            mWxCallback.wxPayCallback(resp);
    }

    /**
     * 调用微信支付
     */
    public void wxpay(Map<String, String> payParameters) {
        // 发起微信支付请求
        sendPayReq(payParameters);
    }
}
