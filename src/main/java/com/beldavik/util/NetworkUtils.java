/*
 * Reads connectivity and telephony state through the application's system services, looking each
 * service up again on every call so nothing is kept between calls. The active network drives
 * isConnected and the type label, while the telephony service gives the mobile-data switch and the
 * operator name. When a service or a network is missing, each query falls back to false, "" or
 * "NONE".
 */
package com.beldavik.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.beldavik.LyApp;

/**
 * State of the device's network.
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo activeNetwork() {
        // Gives null both when the connectivity service is unavailable and when no network is
        // active, and the callers below treat either case as offline.
        ConnectivityManager cm = (ConnectivityManager) LyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * True when mobile data is switched on (whether or not Wi-Fi is in use). False when it cannot
     * be read.
     */
    public static boolean getMobileDataEnabled() {
        TelephonyManager tm = (TelephonyManager) LyApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // isDataEnabled exists only from API 26 (O), so older devices report false without calling
        // it.
        if (tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        try {
            return tm.isDataEnabled();
        } catch (SecurityException e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * Name of the mobile operator, or "" when there is none.
     */
    public static String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) LyApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (other mobile), "NONE" or "UNKNOWN".
     */
    public static String getNetworkTypeStr() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Wi-Fi is tested before mobile, and any other transport, such as Ethernet or Bluetooth,
        // becomes "UNKNOWN".
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        // The mobile subtype picks the generation: for example, NETWORK_TYPE_HSPAP gives "3G" and
        // NETWORK_TYPE_LTE gives "4G". A subtype not listed, including an unknown one, gives
        // "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }
}
