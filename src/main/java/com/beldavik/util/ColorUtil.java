package com.beldavik.util;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Colours between two colours, e.g. a title bar fading in while a page scrolls.
 */
public class ColorUtil {

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private ColorUtil() {
    }

    /**
     * The colour at fraction (0 = start, 1 = end; clamped) between the two colour resources.
     */
    public static int getNewColorByStartEndColor(Context context, float fraction, @ColorRes int startColor, @ColorRes int endColor) {
        float f = Math.max(0f, Math.min(1f, fraction));
        return (Integer) EVALUATOR.evaluate(f, ContextCompat.getColor(context, startColor), ContextCompat.getColor(context, endColor));
    }

    public static Drawable getNewColorDrawableByStartEndColor(Context context, float fraction, @ColorRes int startColor, @ColorRes int endColor) {
        return new ColorDrawable(getNewColorByStartEndColor(context, fraction, startColor, endColor));
    }
}
