/*
 * A ViewPager whose height is set to the tallest page view registered with it, and whose swiping
 * can be switched off. Callers register page views by position through setObjectForPosition.
 * onMeasure measures them at their natural height and fixes the pager to the largest, and
 * resetHeight copies that height into the layout params. Every setCurrentItem call scrolls
 * smoothly.
 */
package com.beldavik.module.destination.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MaxHeightViewPager extends ViewPager {
    private boolean scrollble = true;

    public boolean isScrollble() {
        return scrollble;
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming the event without passing it to the superclass stops the pager from paging.
        if (!scrollble) {
            return true;// 禁止滑动
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the children, so taps on page content still work
        // while swiping is off.
        if (!scrollble) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }


    private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<Integer, View>();// 每个页面对应的View
    /**
     * Only ever grows: each measure pass takes the max with the stored value, so pages that get
     * shorter do not reduce it.
     */
    private int height = 0;// 最高子view的高度
    private int current;// 当前的位置

    public MaxHeightViewPager(Context context) {
        super(context);
    }

    public MaxHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = mChildrenViews.size();
        for (int i = 0; i < count; i++) {
            // Looks up keys 0 through size-1 only, so a view registered at a position at or above
            // the number of registered views is not measured.
            View child = mChildrenViews.get(i);
            if (child != null) {// 如果该位置的View已存在
                // An UNSPECIFIED height spec lets each page report its full content height instead
                // of being limited to the pager's height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                height = Math.max(height, h);
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }

    /**
     * Takes effect only when more views are registered than the given index. The parent must use
     * LinearLayout params, or the params must be absent.
     */
    public void resetHeight(int current) {
        this.current = current;
        if (mChildrenViews.size() > current)
        {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutParams.height = height;
            }
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The flag is ignored, so both overloads animate.
        super.setCurrentItem(item, true);
    }

}
