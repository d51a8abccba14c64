/*
 * Drives a pager with two fixed comment tabs. The length of mTabTitles sets the page count.
 * Position 0 builds a member-comment fragment from the first model, and position 1 builds an
 * other-comment fragment from the second. Both fragments receive the same hotel id.
 */
package com.beldavik.module.hotel.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldavik.model.HouseCommentModel;
import com.beldavik.module.hotel.fragment.MemberCommentFragment;
import com.beldavik.module.hotel.fragment.OtherCommentFragment;

public class HouseCommentAdapter extends FragmentStatePagerAdapter {

    private HouseCommentModel mModel;
    private HouseCommentModel mOtherModel;
    /**
     * The order here must match the branch order in getItem, because tab i shows mTabTitles[i]
     * above the fragment built for position i.
     */
    private String[] mTabTitles = {"会员点评", "全网点评"};
    private long mHotelId;

    public HouseCommentAdapter(FragmentManager fragmentManager, HouseCommentModel model, HouseCommentModel otherModel, long hotelId) {
        super(fragmentManager);
        this.mModel = model;
        this.mOtherModel = otherModel;
        this.mHotelId = hotelId;
    }

    @Override
    public int getCount() {
        return mTabTitles.length;
    }

    /**
     * The pager only asks for positions 0 and 1, because getCount returns 2; any other position
     * yields null.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            MemberCommentFragment memberCommentFragment = MemberCommentFragment.newInstance(mHotelId);
            memberCommentFragment.setHouseCommentModel(mModel);
            return memberCommentFragment;
        } else if (position == 1) {
            OtherCommentFragment otherCommentFragment = OtherCommentFragment.newInstance(mHotelId);
            otherCommentFragment.setHouseCommentModel(mOtherModel);
            return otherCommentFragment;
        }
        return null;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }
}
