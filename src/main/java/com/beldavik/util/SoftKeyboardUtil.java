package com.beldavik.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Watches the soft keyboard of a screen by how much of the window it covers.
 */
public class SoftKeyboardUtil {

    public interface OnSoftKeyboardChangeListener {
        /**
         * @param softKeyboardHeight height in px of the keyboard just shown (when visible) or of
         *                           the one just hidden
         * @param visible            true when the keyboard has opened
         */
        void onSoftKeyBoardChange(int softKeyboardHeight, boolean visible);
    }

    private SoftKeyboardUtil() {
    }

    /**
     * Calls the listener each time the keyboard opens or closes (not for every layout pass).
     */
    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastKeyboardHeight;
            private boolean lastVisible;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int rootHeight = decorView.getRootView().getHeight();
                int keyboardHeight = rootHeight - rect.bottom;
                // Less than a fifth of the screen is a navigation bar, not a keyboard.
                boolean visible = keyboardHeight > rootHeight / 5;
                if (visible != lastVisible) {
                    listener.onSoftKeyBoardChange(visible ? keyboardHeight : lastKeyboardHeight, visible);
                    lastVisible = visible;
                }
                if (visible) {
                    lastKeyboardHeight = keyboardHeight;
                }
            }
        });
    }
}
