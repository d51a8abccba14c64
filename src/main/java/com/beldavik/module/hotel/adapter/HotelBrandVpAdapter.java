/*
 * Supplies tab pages to a ViewPager, with titles from the list given to the constructor and
 * fragments from setFragments. The page count follows the title list. setFragments must therefore
 * provide at least as many fragments as titles before the pager asks for items.
 */
package com.beldavik.module.hotel.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class HotelBrandVpAdapter extends FragmentStatePagerAdapter {
    private List<String> mTabIndex;
    private List<Fragment> mFragments;

    public HotelBrandVpAdapter(FragmentManager fm, List<String> tabIndex) {
        super(fm);
        this.mTabIndex = tabIndex;
    }

    public void setFragments(List<Fragment> fragments) {
        this.mFragments = fragments;
    }

    @Override
    public int getCount() {
        // A null title list yields no pages, so getItem is not reached.
        return mTabIndex != null ? mTabIndex.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are looked up by the same index as the titles; a missing fragment list throws
        // here.
        return mFragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabIndex.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }
}
