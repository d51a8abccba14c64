package com.beldavik.view.titlebar;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * System bar sizes and view ids for the title bar and the screens that lay out under it.
 */
public class AppUtils {

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
