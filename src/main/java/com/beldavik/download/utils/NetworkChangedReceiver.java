/*
 * Handles network-change broadcasts: after passing the broadcast to the analytics helper, it reads
 * the current network state and logs state 1 (wifi) and state 5 (no network).
 */
package com.beldavik.download.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NetworkChangedReceiver extends BroadcastReceiver {
    private static final String TAG =  NetworkChangedReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        int netWorkStates = NetworkUtils.getNetWorkStates(context);
        // Only states 1 and 5 are handled; any other value falls through with nothing logged.
        switch (netWorkStates){
            case 1:
                // wifi
                Log.d(TAG, "open wifi");
                break;
            case 5:
                // 没有网络
                Log.d(TAG, "close wifi");
                break;
        }
    }
}
