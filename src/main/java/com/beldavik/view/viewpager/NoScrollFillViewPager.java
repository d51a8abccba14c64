package com.beldavik.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager sized to the page on show (see CustomViewPager) whose swiping can be turned off, so pages
 * change only from code (e.g. tabs).
 */
public class NoScrollFillViewPager extends CustomViewPager {

    public NoScrollFillViewPager(Context context) {
        super(context);
    }

    public NoScrollFillViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        setScrollble(!noScroll);
    }
}
