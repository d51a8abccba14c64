/*
 * Pages nearby-search categories, creating one SearchNearbyFragment per PlaySearchNearbyBean with
 * the bean's name as the tab title. The POI name, location and view pager given through the
 * setters are handed to each fragment as it is created. They therefore need to be set before the
 * pager builds its pages.
 */
package com.beldavik.module.destination.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldavik.model.play.PlaySearchNearbyBean;
import com.beldavik.module.destination.fragment.SearchNearbyFragment;
import com.beldavik.module.destination.widget.MaxHeightViewPager;

import java.util.List;

public class PlaySearchNearbyAdapter extends FragmentStatePagerAdapter {
    private List<PlaySearchNearbyBean> mDatas;
    private String mPoiName;
    private String mPoiLocation;
    private MaxHeightViewPager mCustomViewPager;

    public PlaySearchNearbyAdapter(FragmentManager fm, List<PlaySearchNearbyBean> list) {
        super(fm);
        mDatas = list;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this to create a page, so setter values reach only fragments created
        // after the setter call.
        SearchNearbyFragment fragment = SearchNearbyFragment.getInstance(position, mDatas.get(position), mPoiName, mPoiLocation);
        fragment.setmCustomViewPager(mCustomViewPager);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mDatas.get(position).name;
    }

    public void setmPoiName(String poiName) {
        mPoiName = poiName;
    }

    public void setmPoiLocation(String poiLocation) {
        mPoiLocation = poiLocation;
    }

    public void setmCustomViewPager(MaxHeightViewPager customViewPager) {
        mCustomViewPager = customViewPager;
    }
}
