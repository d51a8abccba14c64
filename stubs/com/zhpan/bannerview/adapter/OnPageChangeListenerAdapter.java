// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview), not served by Maven Central: only the members the app calls.
package com.zhpan.bannerview.adapter;

import androidx.viewpager.widget.ViewPager;

/** Page events with positions already reduced to the data list; override what is needed. */
public class OnPageChangeListenerAdapter implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
