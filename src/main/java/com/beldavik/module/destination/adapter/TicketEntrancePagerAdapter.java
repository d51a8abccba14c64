/*
 * Builds one TicketEntranceFragment per price type for a state-saving fragment pager, handing each
 * its index, its PlayTypePriceBean and the shared CustomViewPager, and uses each type's
 * ticket-type description as the page title. The list is kept by reference, so the page count
 * follows whatever the caller's list holds.
 */
package com.beldavik.module.destination.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldavik.model.play.PlayTypePriceBean;
import com.beldavik.module.destination.fragment.TicketEntranceFragment;
import com.beldavik.view.viewpager.CustomViewPager;

import java.util.List;

public class TicketEntrancePagerAdapter extends FragmentStatePagerAdapter {

    private CustomViewPager mViewPager;
    private List<PlayTypePriceBean> mTypePriceList;

    public TicketEntrancePagerAdapter(FragmentManager fm, List<PlayTypePriceBean> mTypePriceList, CustomViewPager viewPager) {
        super(fm);
        this.mTypePriceList = mTypePriceList;
        this.mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getItem and getPageTitle are never asked to index into
        // it.
        return mTypePriceList == null ? 0 : mTypePriceList.size();
    }

    @Override
    public Fragment getItem(int position) {
        TicketEntranceFragment entranceFragment = TicketEntranceFragment.newInstance(position, mTypePriceList.get(position));
        // Every fragment gets the same pager instance.
        entranceFragment.setViewPager(mViewPager);
        return entranceFragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTypePriceList.get(position).getTicketTypeDesc();
    }

}
