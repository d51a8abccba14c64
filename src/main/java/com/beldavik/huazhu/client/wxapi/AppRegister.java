/*
 * For each received broadcast, records it with the analytics push tracker, logs it, then registers
 * the app with the WeChat SDK using WXPayEntryActivity.APP_ID.
 */
package com.beldavik.huazhu.client.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        Log.e("RoomOrderActivity", "onReceive()");
		// 将该app注册到微信
		WXAPIFactory.createWXAPI(context, null).registerApp(WXPayEntryActivity.APP_ID);
	}
}
