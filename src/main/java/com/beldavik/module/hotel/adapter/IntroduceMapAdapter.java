/*
 * Serves a list of fragments, supplied by the caller, to a ViewPager by position, so the pages
 * appear in the order of the list.
 */
package com.beldavik.module.hotel.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the hotel's surroundings map (traffic, sights, food, shopping), one fragment each.
 */
public class IntroduceMapAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> mFragments;

    public IntroduceMapAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        // With this behaviour only the page on screen is resumed; the neighbouring pages the pager
        // keeps stay started but not resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager has no position to ask getItem for.
        return mFragments == null ? 0 : mFragments.size();
    }
}
