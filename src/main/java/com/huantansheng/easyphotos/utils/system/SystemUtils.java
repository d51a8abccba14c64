package com.huantansheng.easyphotos.utils.system;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * System bar helpers.
 */
public class SystemUtils {
    private static SystemUtils instance = null;

    private SystemUtils() {
    }

    public static SystemUtils getInstance() {
        if (instance == null) {
            synchronized (SystemUtils.class) {
                if (instance == null) {
                    instance = new SystemUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Switches the status bar icons to dark (for a light status bar) or back to light. Dark icons
     * exist from Android 6.0 on; older versions are left as they are.
     */
    public void setStatusDark(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
