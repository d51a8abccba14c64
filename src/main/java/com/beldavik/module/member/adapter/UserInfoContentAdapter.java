/*
 * Supplies a two-page pager whose pages are travel-list fragments for one user. Each fragment is
 * created on its first request and kept in mOne or mTwo, so later getItem calls return the same
 * instance. The mode passed to each fragment depends on isOwner: page 0 gets 0 or 2, and page 1
 * gets 1 or 3.
 */
package com.beldavik.module.member.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldavik.module.member.fragment.UserTravelListFragment;

public class UserInfoContentAdapter extends FragmentStatePagerAdapter {

    private String[] mTabTitles;
    private UserTravelListFragment mOne=null;
    private UserTravelListFragment mTwo=null;
    private boolean isOwner=false;
    private long mUserId;

    public UserInfoContentAdapter(FragmentManager fm, String mTabTitles[],boolean isOwner,long userId) {
        super(fm);
        this.mTabTitles=mTabTitles;
        this.mUserId=userId;
        this.isOwner=isOwner;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 falls to the second page. Because getCount is fixed at 2,
        // mTabTitles needs at least two entries.
        if (position==0){
            if (mOne==null){
                mOne= UserTravelListFragment.newInstance(isOwner?0:2,mUserId);
            }
            return mOne;
        }else{
            if (mTwo==null){
                mTwo=UserTravelListFragment.newInstance(isOwner?1:3,mUserId);
            }
            return mTwo;
        }
    }

   @Override
    public int getCount() {
        return 2;
    }

    public void setTabTitles(String[] mTabTitles) {
        this.mTabTitles = mTabTitles;
    }
}
