/*
 * Holds an optional Context; without an argument mContext stays null.
 */
package com.beldavik.module.app.event;

import android.content.Context;

public class ShowPopDialogEvent {
    public Context mContext;

    public ShowPopDialogEvent() {
    }

    public ShowPopDialogEvent(Context context) {
        mContext = context;
    }
}
