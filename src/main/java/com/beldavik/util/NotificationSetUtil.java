package com.beldavik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.beldavik.module.hotel.widget.dialog.NotificationStartDialog;

/**
 * Whether the app may post notifications, and the prompts that lead the user to switch them on.
 */
public class NotificationSetUtil {

    private NotificationSetUtil() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system page where the app's notifications are switched on.
     */
    public static void gotoSet(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The home-screen prompt (type 0), shown on the top activity while notifications are off.
     *
     * @return the dialog shown, or null when none was needed
     */
    public static NotificationStartDialog showStartNotification() {
        return show(0);
    }

    /**
     * The prompt after an action (1 = payment succeeded, 2 = messages), shown while
     * notifications are off.
     */
    public static void showActionNotification(int type) {
        show(type);
    }

    private static NotificationStartDialog show(int type) {
        Activity top = ActivityUtils.getTopActivity();
        if (top == null || isNotificationEnabled(top)) {
            return null;
        }
        NotificationStartDialog dialog = new NotificationStartDialog(top);
        dialog.setType(type);
        dialog.show();
        return dialog;
    }
}
