/*
 * Receives the WeChat pay response passed on by WXPay.setResp.
 */
package com.beldavik.pay.wxpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WXPayCallback {
    void wxPayCallback(BaseResp resp);
}
