/*
 * Holds an optional Context; without an argument mContext stays null.
 */
package com.beldavik.module.app.event;

import android.content.Context;

public class RequestUpgradeEvent {
    public Context mContext;

    public RequestUpgradeEvent() {
    }

    public RequestUpgradeEvent(Context context) {
        mContext = context;
    }
}
