/*
 * Blocks swiping while mScrollble is false: both touch hooks then return false without calling the
 * framework pager, so it never starts a drag and pages change only from code.
 */
package com.beldavik.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager whose swiping can be switched off (e.g. while a list is in edit mode).
 */
public class ScrollCustomViewPager extends ViewPager {
    private boolean mScrollble = true;

    public ScrollCustomViewPager(Context context) {
        super(context);
    }

    public ScrollCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This takes effect from the next touch event; a drag already under way stops receiving moves.
     */
    public void setScrollble(boolean scrollble) {
        mScrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollble && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollble && super.onTouchEvent(ev);
    }
}
