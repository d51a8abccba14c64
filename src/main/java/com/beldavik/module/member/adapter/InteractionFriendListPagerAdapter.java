/*
 * Builds one page per tab title, each an InteractionFriendListFragment for the same user id and
 * owner flag, with the tab index passed as its position.
 */
package com.beldavik.module.member.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beldavik.module.member.fragment.InteractionFriendListFragment;

public class InteractionFriendListPagerAdapter extends FragmentPagerAdapter {

    private String[] mTabTitles;
    private long mUserId;
    private boolean isOwner;

    public InteractionFriendListPagerAdapter(FragmentManager fm, String[] tabTitles, long userId,boolean isOwner) {
        super(fm);
        this.mTabTitles = tabTitles;
        this.mUserId = userId;
        this.isOwner = isOwner;
    }

    @Override
    public int getCount() {
        // A null title array gives no pages rather than a crash.
        return mTabTitles == null ? 0 : mTabTitles.length;
    }

    @Override
    public Fragment getItem(int i) {
        return InteractionFriendListFragment.newInstance(mUserId, i,isOwner);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }
}
