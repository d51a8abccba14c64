/*
 * Maps the network that ConnectivityManager reports as active onto one of six int codes: none,
 * Wi-Fi, a mobile generation chosen by the telephony subtype, or a catch-all for any other
 * transport or unlisted subtype.
 */
package com.beldavik.download.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Kind of the current network connection, as used by {@link NetworkChangedReceiver}.
 */
public class NetworkUtils {

    /**
     * The codes are plain ints and are not ordered by speed (NETWORK_NONE is 5, above NETWORK_4G),
     * so callers must compare for equality rather than rank them.
     */
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_NONE = 5;
    /** Mobile data of another generation (e.g. 5G) or of unknown kind. */
    public static final int NETWORK_MOBILE = 6;

    private NetworkUtils() {
    }

    /**
     * The Context is used only to look up the connectivity service; if that service is missing,
     * the result is the same as having no network.
     */
    public static int getNetWorkStates(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none, so NETWORK_WIFI is
        // returned only for a connected Wi-Fi network.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // A connected transport that is neither Wi-Fi nor mobile, such as Ethernet, returns
        // NETWORK_MOBILE here without any subtype being read.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            // Example: NETWORK_TYPE_NR or NETWORK_TYPE_UNKNOWN matches no case above and returns
            // 6.
            default:
                return NETWORK_MOBILE;
        }
    }
}
