/*
 * Converts between dp, sp and px using the system display metrics, rounding by adding 0.5 before
 * truncating: for example, 18 dp at density 2.75 is 49.5 + 0.5 = 50 px.
 */
package com.beldavik.util;

import android.content.res.Resources;

/**
 * dp / sp / px conversions against the display metrics of the device.
 */
public class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
