package com.beldavik.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.beldavik.view.viewpager.NoPreloadViewPager;

/**
 * Pager placed inside another pager. It keeps sideways swipes for itself, except past its first
 * page (swiping right) or its last page (swiping left), where the outer pager takes over.
 */
public class SarrsInnerViewPager extends NoPreloadViewPager {
    private int mItemCount;
    private float mDownX;

    public SarrsInnerViewPager(Context context) {
        super(context);
    }

    public SarrsInnerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Number of pages, which tells where the last page is.
     */
    public void setmItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float dx = ev.getX() - mDownX;
                    boolean pastFirst = getCurrentItem() == 0 && dx > 0;
                    boolean pastLast = mItemCount > 0 && getCurrentItem() == mItemCount - 1 && dx < 0;
                    parent.requestDisallowInterceptTouchEvent(!(pastFirst || pastLast));
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
