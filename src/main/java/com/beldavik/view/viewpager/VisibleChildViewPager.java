package com.beldavik.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager that leaves the neighbouring pages visible beside the current one (use with padding and a
 * page margin): nothing is clipped to the pager's padding, and the parent does not clip it either.
 */
public class VisibleChildViewPager extends ViewPager {

    public VisibleChildViewPager(Context context) {
        this(context, null);
    }

    public VisibleChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setClipChildren(false);
        setOffscreenPageLimit(2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
        }
    }
}
