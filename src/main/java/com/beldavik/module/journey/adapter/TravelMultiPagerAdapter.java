/*
 * Supplies the fragments for a three-kind search result pager. The page count is the length of the
 * titles array. Positions 0, 1 and 2 map to the multi-result, label-result and light-travel
 * fragments, and each is created with the current search content. Any position above 2 returns
 * null. getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the pager drop
 * existing pages and call getItem again, which picks up content set through setSearchContent.
 */
package com.beldavik.module.journey.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.beldavik.adapter.SarrsMovieStatePagerAdaper;
import com.beldavik.module.journey.fragment.LabelResultFragment;
import com.beldavik.module.journey.fragment.TravelMultiFragment;
import com.beldavik.module.member.fragment.LightTravelListFragment;

public class TravelMultiPagerAdapter extends SarrsMovieStatePagerAdaper {
    private String[] mLabelList;
    /**
     * Stays null until setSearchContent is called, and is passed unchanged to every fragment
     * factory.
     */
    private String mContent;

    public TravelMultiPagerAdapter(FragmentManager fm, String[] tabTitles) {
        super(fm);
        mLabelList = tabTitles;
    }

    @Override
    public int getCount() {
        return mLabelList.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (0 == position) {
            return TravelMultiFragment.getInstance(mContent);
        } else if (1 == position) {
            LabelResultFragment fragment = (LabelResultFragment) LabelResultFragment.getInstance(1, mContent);
            // The like control is hidden on the label-result tab only.
            fragment.setLikeVisible(View.GONE);
            return fragment;
        } else if (2 == position) {
            return LightTravelListFragment.newInstanceFromKey(mContent);
        } else {
            return null;
        }
    }

    public void setSearchContent(String content) {
        mContent = content;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
