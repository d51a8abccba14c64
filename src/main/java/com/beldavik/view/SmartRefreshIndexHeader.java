package com.beldavik.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Refresh header of the home tabs: the same pull header on the home pages' grey background.
 */
public class SmartRefreshIndexHeader extends SmartRefreshHeader {

    public SmartRefreshIndexHeader(Context context) {
        this(context, null);
    }

    public SmartRefreshIndexHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#FFF3F3F3"));
    }
}
