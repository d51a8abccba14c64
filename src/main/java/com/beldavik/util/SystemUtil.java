package com.beldavik.util;

import android.content.Context;
import android.os.Build;

/**
 * Facts about the phone's system.
 */
public class SystemUtil {

    private SystemUtil() {
    }

    /**
     * Phone model, e.g. "MI 9".
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * Android version, e.g. "10".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The app's part of the user agent, e.g. "com.beldavik.huazhu.client/3.4.9 (Android 10; MI 9)":
     * sent as the User-Agent header and appended to the web views' agent.
     */
    public static String getUserAgent(Context context) {
        return context.getPackageName() + "/" + AppUtils.getAppVersionName()
                + " (Android " + getSystemVersion() + "; " + getSystemModel() + ")";
    }
}
