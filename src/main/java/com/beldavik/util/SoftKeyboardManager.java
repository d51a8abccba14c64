package com.beldavik.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows / hides the soft keyboard.
 */
public class SoftKeyboardManager {

    private final Context mContext;
    private final InputMethodManager mImm;

    private SoftKeyboardManager(Context context) {
        mContext = context;
        mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static SoftKeyboardManager newInstance(Context context) {
        return new SoftKeyboardManager(context);
    }

    /**
     * Shows the keyboard for the focused view of the activity (or, without one, for whatever
     * takes input).
     */
    public void openKeyboard() {
        if (mImm == null) {
            return;
        }
        View focus = mContext instanceof Activity ? ((Activity) mContext).getCurrentFocus() : null;
        if (focus != null) {
            mImm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            mImm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Hides the keyboard of the window the view is in.
     */
    public void closeKeyboard(View view) {
        if (mImm == null || view == null) {
            return;
        }
        mImm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
