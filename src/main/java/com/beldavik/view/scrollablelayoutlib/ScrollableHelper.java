package com.beldavik.view.scrollablelayoutlib;

import android.view.View;

/**
 * Knows the list that scrolls inside a ScrollableLayout (the current page's list) and whether it
 * is scrolled to its top.
 */
public class ScrollableHelper {
    private ScrollableContainer mCurrentScrollableContainer;

    public interface ScrollableContainer {
        /**
         * The view that scrolls under the header (a RecyclerView, ScrollView, ...).
         */
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * True when there is no inner list or it cannot scroll further up.
     */
    public boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * Hands a fling on to the inner list.
     */
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View view = getScrollableView();
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            ((androidx.recyclerview.widget.RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof android.widget.ScrollView) {
            ((android.widget.ScrollView) view).fling(velocityY);
        } else if (view instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) view).smoothScrollBy(distance, duration);
        }
    }
}
