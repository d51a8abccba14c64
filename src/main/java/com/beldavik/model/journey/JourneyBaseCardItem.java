/*
 * Base for card items: each holds a Context plus default swipe, dismiss and rotation settings.
 * Subclasses build the card's view from an optional convertView.
 */
package com.beldavik.model.journey;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class JourneyBaseCardItem {

    public boolean fastDismissAllowed = true;

    public int swipeDir = 3;

    public int dismissDir = 3;

    public int maxRotation = 8;

    protected Context mContext;

    public JourneyBaseCardItem(Context context) {
        mContext = context;
    }

    public abstract View getView(View convertView, ViewGroup parent);

}
