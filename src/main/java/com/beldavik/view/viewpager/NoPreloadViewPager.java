package com.beldavik.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager for tabs whose pages load their data only when shown. The framework pager keeps the
 * neighbour pages attached, but only the current page is marked visible to the user, so pages
 * that load lazily on visibility (the lazy fragments) load nothing in advance. It reports page
 * changes to a single listener set with setOnPageChangeListener.
 */
public class NoPreloadViewPager extends ViewPager {
    private ViewPager.OnPageChangeListener mListener;

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the listener set before.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        if (mListener != null) {
            removeOnPageChangeListener(mListener);
        }
        mListener = listener;
        if (listener != null) {
            addOnPageChangeListener(listener);
        }
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
