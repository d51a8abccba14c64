/*
 * Holds an optional Context; the no-argument constructor leaves mContext null.
 */
package com.beldavik.module.app.event;

import android.content.Context;

public class DismissNotificationEvent {
    public Context mContext;

    public DismissNotificationEvent() {
    }

    public DismissNotificationEvent(Context context) {
        mContext = context;
    }
}
