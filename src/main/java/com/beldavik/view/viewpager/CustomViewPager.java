/*
 * Sizes the pager to one registered page. onMeasure measures the view stored for mCurrent with
 * unbounded height and, when that height is positive, makes it the pager's exact height.
 * resetHeight selects the page and requests layout, and mScrollble gates both touch hooks.
 */
package com.beldavik.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager whose height follows the page on show. Pages register their view with
 * setObjectForPosition; resetHeight(position) resizes the pager to that page's height (call it on
 * page change). Swiping can be switched off with setScrollble.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Page views are keyed by position; a later put for the same position replaces the earlier
     * view.
     */
    private final SparseArray<View> mChildrenViews = new SparseArray<>();
    /**
     * This stays 0 until resetHeight is called, so the first page's height is used at start.
     */
    private int mCurrent;
    private boolean mScrollble = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        mScrollble = scrollble;
    }

    public boolean isScrollble() {
        return mScrollble;
    }

    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }

    public void resetHeight(int current) {
        mCurrent = current;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = mChildrenViews.get(mCurrent);
        if (child != null) {
            // UNSPECIFIED lets the page report its full natural height instead of the pager's
            // current height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            // With no registered view or a zero height, the parent's spec is kept.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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
