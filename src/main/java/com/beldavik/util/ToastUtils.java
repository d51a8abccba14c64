package com.beldavik.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.beldavik.LyApp;

/**
 * App-wide toasts. Safe to call from any thread: the toast is shown on the main thread, and a new
 * toast replaces the one still on screen.
 */
public class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    public static void showShort(@StringRes int resId) {
        show(LyApp.getInstance().getString(resId), Toast.LENGTH_SHORT, false);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG, false);
    }

    public static void showLong(@StringRes int resId) {
        show(LyApp.getInstance().getString(resId), Toast.LENGTH_LONG, false);
    }

    /**
     * A short toast pinned to the bottom of the screen.
     */
    public static void showBottomToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, true);
    }

    private static void show(final CharSequence text, final int duration, final boolean bottom) {
        // Nothing to show for an empty message (e.g. an exception without a message).
        if (TextUtils.isEmpty(text)) {
            return;
        }
        HANDLER.post(() -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(LyApp.getInstance(), text, duration);
            if (bottom) {
                sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, SizeUtils.dp2px(64));
            }
            sToast.show();
        });
    }
}
