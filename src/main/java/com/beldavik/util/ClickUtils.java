/*
 * Attaches a touch listener to each non-null view passed in. The listener sets the pressed look on
 * ACTION_DOWN and restores full alpha or scale on ACTION_UP or ACTION_CANCEL.
 */
package com.beldavik.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for views: they dim or shrink while pressed. The touch is not consumed, so
 * clicks still work.
 */
public class ClickUtils {

    private static final float PRESSED_ALPHA = 0.6f;
    private static final float PRESSED_SCALE = 0.95f;

    private ClickUtils() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void applyPressedViewAlpha(View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // A view holds only one OnTouchListener, so this replaces any earlier one on the view,
            // including one set by applyPressedViewScale.
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(PRESSED_ALPHA);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                return false;
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void applyPressedViewScale(View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Scaling is around the view's pivot, by default its centre, so at 0.95 the
                    // view shrinks evenly in place.
                    v.setScaleX(PRESSED_SCALE);
                    v.setScaleY(PRESSED_SCALE);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                }
                return false;
            });
        }
    }
}
