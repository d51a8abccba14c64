/*
 * Feeds a ViewPager from a fixed list of views. Each page is added to the container when the pager
 * asks for it and removed when the pager destroys it, and the view itself serves as the page's key
 * object.
 */
package com.beldavik.module.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the first-run guide: each page is one already inflated view.
 */
public class GuideViewPagerAdapter extends PagerAdapter {
    private final List<View> mViews;

    public GuideViewPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Because instantiateItem returns the view as the key, an identity comparison is enough to
        // match a page to its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
