/*
 * A two-page pager for the strategy home screen. Page 0 holds StrategyHomeFragment created with 1,
 * and every other position holds one created with 2. Each fragment is cached in a field and
 * returned again on later getItem calls. Titles are read by position, so the array needs at least
 * two entries. The StrategyHomeBean is only held for getStrategyHeadData and is not passed to the
 * pages here.
 */
package com.beldavik.module.journey.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldavik.model.StrategyHomeBean;
import com.beldavik.module.journey.fragment.StrategyHomeFragment;

public class TravelStrategyHomeAdapter extends FragmentStatePagerAdapter {
    private String[] mTabTitles;
    StrategyHomeFragment firstFragment;
    StrategyHomeFragment secondFragment;
    private StrategyHomeBean mStrategyHomeBean;

    public TravelStrategyHomeAdapter(FragmentManager mFragmentManager, String[] titles, StrategyHomeBean strategyHomeBean) {
        super(mFragmentManager);
        mTabTitles = titles;
        mStrategyHomeBean = strategyHomeBean;
    }

    @Override
    public int getCount() {
        // Fixed at 2 whatever the length of the titles array.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment mFragment = null;
        if(position == 0){
            // Created on first request and then reused, so repeated calls return the same
            // instance.
            if(firstFragment == null){
                firstFragment = StrategyHomeFragment.newInstance(1);
            }
            mFragment = firstFragment;
        }else{
            if(secondFragment == null){
                secondFragment = StrategyHomeFragment.newInstance(2);
            }
            mFragment = secondFragment;
        }
        return mFragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // A titles array shorter than two entries throws here for position 1.
        return mTabTitles[position];
    }

    public StrategyHomeBean getStrategyHeadData(){
        return mStrategyHomeBean;
    }
}
