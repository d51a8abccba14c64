/*
 * Supplies one HotSearchFragment page per tab title. Each page gets its index together with the
 * shared destination data, check-in and check-out values, list type and hosting pager. Page count
 * and titles both come from the title array, so its length sets the number of tabs.
 */
package com.beldavik.module.explore.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldavik.constant.ECommCityListType;
import com.beldavik.model.SearchDestBean;
import com.beldavik.module.explore.fragment.HotSearchFragment;
import com.beldavik.view.viewpager.CustomViewPager;

public class HotSearchNewAdapter extends FragmentStatePagerAdapter {

    private String[] mTabTitles;
    private SearchDestBean mBean;
    private String mCheckIn;
    private String mCheckOut;
    private CustomViewPager mViewPager;
    private ECommCityListType mCommCityListType;

    public HotSearchNewAdapter(FragmentManager fm, final String[] tabTitles, final SearchDestBean bean, final String checkIn, final String checkOut, CustomViewPager viewPager, ECommCityListType type) {
        super(fm);
        mTabTitles = tabTitles;
        mBean = bean;
        mCheckIn = checkIn;
        mCheckOut = checkOut;
        mViewPager = viewPager;
        mCommCityListType = type;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }

    @Override
    public int getCount() {
        return mTabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Called when the pager needs a new fragment for a page; the cast relies on newInstance
        // returning a HotSearchFragment.
        HotSearchFragment fragment = (HotSearchFragment) HotSearchFragment.newInstance(position, mBean, mCheckIn, mCheckOut, mCommCityListType);
        fragment.setViewPager(mViewPager);
        return fragment;
    }
}
