/*
 * Feeds a ViewPager from a fragment list set after construction, with page titles taken by
 * position from the list given at construction.
 */
package com.beldavik.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments made by the screen, titled by the given tab names.
 */
public class FixedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private final List<String> mTitles;
    private List<Fragment> mFragments = new ArrayList<>();

    public FixedFragmentStatePagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        mTitles = titles == null ? new ArrayList<>() : titles;
    }

    public void setmFragments(List<Fragment> fragments) {
        // Stores the caller's list itself and refreshes the pager; null gives zero pages.
        mFragments = fragments == null ? new ArrayList<>() : fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With fewer titles than fragments, e.g. 2 titles for 3 pages, the third page's title is
        // null.
        return position < mTitles.size() ? mTitles.get(position) : null;
    }
}
