package com.beldavik.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and unit conversions read from the system display metrics, so no Context is needed.
 */
public class UIsUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dipToPx(int dip) {
        return dipToPx((float) dip);
    }

    public static int dipToPx(float dip) {
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int px2dip(int px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()) + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Width in pixels of the text drawn at the given size in sp.
     */
    public static int getTextWidth(Context context, String text, int textSizeSp) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        Paint paint = new Paint();
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics() : metrics();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, dm));
        return (int) Math.ceil(paint.measureText(text));
    }
}
