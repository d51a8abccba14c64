package com.beldavik.view;

import androidx.viewpager.widget.ViewPager;

/**
 * Interface for ViewPager indicators.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view The ViewPager to attach to.
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view    The ViewPager to attach to.
     * @param initial The index to initially select.
     */
    void setViewPager(ViewPager view, int initial);

    /**
     * Set the current page of both the ViewPager and indicator.
     *
     * @param item The item to select.
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener The listener to receive events.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the data set has changed.
     */
    void notifyDataSetChanged();

}
