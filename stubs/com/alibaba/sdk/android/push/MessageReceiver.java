// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), not served by Maven Central: only the members the app calls.
// The stand-in has no push channel; onReceive dispatches the intents it is sent (action and extras
// below) to the callbacks, as the SDK's receiver does with the channel's intents.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.common.util.JSONUtils;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    /** A pushed message or notification; extra "type" is "message" or "notification". */
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";
    /** Open type of a notification whose click has no action. */
    public static final int OPEN_TYPE_NO_ACTION = 4;

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
                                                        Map<String, String> extraMap, int openType,
                                                        String openActivity, String openUrl);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extraMap = intent.getStringExtra("extraMap");
        switch (intent.getAction()) {
            case ACTION_RECEIVE:
                if ("message".equals(intent.getStringExtra("type"))) {
                    CPushMessage message = new CPushMessage();
                    message.setMessageId(intent.getStringExtra("msgId"));
                    message.setAppId(intent.getStringExtra("appId"));
                    message.setTitle(title);
                    message.setContent(intent.getStringExtra("content"));
                    onMessage(context, message);
                } else if (intent.getBooleanExtra("showInApp", false)) {
                    onNotificationReceivedInApp(context, title, summary, toMap(extraMap),
                            intent.getIntExtra("openType", 0), intent.getStringExtra("openActivity"),
                            intent.getStringExtra("openUrl"));
                } else {
                    onNotification(context, title, summary, toMap(extraMap));
                }
                break;
            case ACTION_NOTIFICATION_OPENED:
                if (intent.getIntExtra("openType", 0) == OPEN_TYPE_NO_ACTION) {
                    onNotificationClickedWithNoAction(context, title, summary, extraMap);
                } else {
                    onNotificationOpened(context, title, summary, extraMap);
                }
                break;
            case ACTION_NOTIFICATION_REMOVED:
                onNotificationRemoved(context, intent.getStringExtra("msgId"));
                break;
            default:
                break;
        }
    }

    private static Map<String, String> toMap(String json) {
        if (json == null || json.isEmpty()) {
            return new HashMap<>();
        }
        try {
            return JSONUtils.toMap(new JSONObject(json));
        } catch (JSONException e) {
            return new HashMap<>();
        }
    }
}
