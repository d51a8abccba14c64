package com.beldavik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the hotel story list: sized to the page on show, like the viewpager package's
 * CustomViewPager it extends.
 */
public class CustomViewPager extends com.beldavik.view.viewpager.CustomViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
