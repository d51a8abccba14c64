/*
 * Activity that receives WeChat SDK results. When it is created or gets a new intent, it hands
 * that intent to the SDK, which reports the outcome through onResp. onResp passes the response to
 * the WXPay singleton, logs its code and message, and closes the activity.
 */
package com.beldavik.huazhu.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.beldavik.pay.wxpay.WXPay;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;
    private WXPay wxPay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate()");
        // Fetched before handleIntent, so wxPay is already set if handleIntent delivers onResp.
        wxPay = WXPay.getInstance(this);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
		PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent()");

        // Stores the new intent, so later getIntent calls return it instead of the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onResp()");
        int result = resp.errCode;
        wxPay.setResp(resp);

        Log.e(TAG, "resp:" + resp.errCode + "\uff0cmsg: " + resp.errStr);
        finish();
    }
}
