/*
 * Supplies a three-tab pager for one hotel's detail: position 0 shows a FirstSeeFragment, position
 * 1 a HotelPlayFragment, and every other position a RoomTypeFragment. The hotel bean, stay dates
 * and layout id are fixed at construction and handed to each fragment only when that fragment is
 * first created. Each fragment is kept in a field, so later getItem calls for the same tab return
 * the same instance instead of building a new one.
 */
package com.beldavik.module.explore.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldavik.model.HotelDetailBean;
import com.beldavik.module.explore.fragment.FirstSeeFragment;
import com.beldavik.module.explore.fragment.HotelPlayFragment;
import com.beldavik.module.explore.fragment.RoomTypeFragment;

public class HotelDetailAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitles;
    private String mCheckInDay;
    private String mCheckOutDay;
    private HotelDetailBean mHotelDetailBean;
    FirstSeeFragment firstSeeFragment;
    RoomTypeFragment roomTypeFragment;
    HotelPlayFragment hotelPlayFragment;
    String mLayoutId;

    public HotelDetailBean getData() {
        return mHotelDetailBean;
    }

    public HotelDetailAdapter(FragmentManager fm, String[] tabTitle, HotelDetailBean data, String checkInDay,
                              String checkOutDay, String mLayoutId) {
        super(fm);
        this.tabTitles = tabTitle;
        this.mHotelDetailBean = data;
        this.mCheckInDay = checkInDay;
        this.mCheckOutDay = checkOutDay;
        this.mLayoutId = mLayoutId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            // The fragment is created lazily, and the bean and a Bundle holding the tab index are
            // attached only at that moment, so replacing mHotelDetailBean afterwards does not
            // reach a fragment that already exists.
            if (firstSeeFragment == null) {
                firstSeeFragment = new FirstSeeFragment();
                firstSeeFragment.setHotelDetailBean(mHotelDetailBean);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                firstSeeFragment.setArguments(bundle);
            }
            fragment = firstSeeFragment;
        } else if (position == 1){
            if (hotelPlayFragment == null) {
                hotelPlayFragment = new HotelPlayFragment();
                hotelPlayFragment.setHotelDetailBean(mHotelDetailBean);
                Bundle bundle3 = new Bundle();
                bundle3.putInt("position", position);
                hotelPlayFragment.setArguments(bundle3);
            }
            fragment = hotelPlayFragment;
        } else {
            // Positions 2 and above all share this single RoomTypeFragment. Its factory reads the
            // id, currency, symbol, country, time zone and coordinates from hotelVO.hotelInfo, so
            // the bean must carry hotelVO and hotelInfo before this tab is requested.
            if (roomTypeFragment == null) {
                roomTypeFragment = RoomTypeFragment.getInstance(String.valueOf(mHotelDetailBean.hotelVO.hotelInfo.id),
                        mHotelDetailBean.hotelVO.hotelInfo.currency, mCheckInDay,
                        mCheckOutDay, mHotelDetailBean.hotelVO.hotelInfo.symbol, mHotelDetailBean.hotelVO.hotelInfo.country,
                        mHotelDetailBean.hotelVO.hotelInfo.timeZone, mHotelDetailBean.hotelVO.hotelInfo.latitude,
                        mHotelDetailBean.hotelVO.hotelInfo.longitude);
                roomTypeFragment.setLayoutId(mLayoutId);
                roomTypeFragment.setPutawayState(mHotelDetailBean.hotelVO.putawayState);
                setCancelType(mHotelDetailBean, roomTypeFragment);
            }
            fragment = roomTypeFragment;
        }
        return fragment;
    }

    /**
     * Scans every policy and, for each one of type 2, passes the cancelType of its first cancel
     * rule to the fragment, so when several type-2 policies exist the last one wins. Any
     * exception, such as one from a policy with an empty rule list, is swallowed, and the fragment
     * keeps whatever cancel state it already had.
     */
    private void setCancelType(HotelDetailBean hotelDetailBean, RoomTypeFragment roomFrog) {
        try {
            if (hotelDetailBean.policies != null && hotelDetailBean.policies.size() > 0) {
                for (int i = 0; i < hotelDetailBean.policies.size(); i++) {
                    if (hotelDetailBean.policies.get(i) != null) {
                        if (hotelDetailBean.policies.get(i).type == 2) {
                            roomFrog.setCancelState(hotelDetailBean.policies.get(i).cancelRules.get(0).cancelType);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the titles array directly, so it must hold at least as many entries as getCount
        // reports.
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        // The tab count is fixed at three regardless of the bean's content, matching the three
        // branches in getItem.
        return 3;
    }
}
