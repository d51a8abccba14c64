package com.beldavik.util;

import android.content.res.Resources;

/**
 * Screen size and density of the device.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Width in px of the current orientation.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Height in px of the current orientation.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
