// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), not served by Maven Central: only the members the app calls.
// The stand-in has no push channel; onReceive dispatches the intents it is sent: extra "key_message"
// holds a MiPushMessage or MiPushCommandMessage and extra "message_type" says which callback it is for.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_MESSAGE_TYPE = "message_type";
    public static final int TYPE_PASS_THROUGH = 1;
    public static final int TYPE_NOTIFICATION_ARRIVED = 2;
    public static final int TYPE_NOTIFICATION_CLICKED = 3;
    public static final int TYPE_REGISTER_RESULT = 4;
    public static final int TYPE_COMMAND_RESULT = 5;

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Serializable payload = intent.getSerializableExtra(KEY_MESSAGE);
        int type = intent.getIntExtra(KEY_MESSAGE_TYPE, 0);
        if (payload instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) payload;
            if (type == TYPE_PASS_THROUGH) {
                onReceivePassThroughMessage(context, message);
            } else if (type == TYPE_NOTIFICATION_ARRIVED) {
                onNotificationMessageArrived(context, message);
            } else if (type == TYPE_NOTIFICATION_CLICKED) {
                onNotificationMessageClicked(context, message);
            }
        } else if (payload instanceof MiPushCommandMessage) {
            MiPushCommandMessage message = (MiPushCommandMessage) payload;
            if (type == TYPE_REGISTER_RESULT) {
                onReceiveRegisterResult(context, message);
            } else if (type == TYPE_COMMAND_RESULT) {
                onCommandResult(context, message);
            }
        }
    }
}
