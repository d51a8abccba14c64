/*
 * Pages through recommended hotels, one HotelRecommendFragment per entry, each built with the
 * shared symbol, lat and lot plus its own entry and position. The entries are copied into the
 * adapter's own list at construction, so later changes to the caller's list do not alter the page
 * count.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beldavik.model.room_type.HotelInfoBean;
import com.beldavik.module.explore.fragment.HotelRecommendFragment;

import java.util.ArrayList;
import java.util.List;

public class RoomTypeRecommendHotelAdapter extends FragmentPagerAdapter {

    private List<HotelInfoBean> mDatas = new ArrayList<>();
    private RoomTypeAdapter.OnRecommendHotelListener onRecommendHotelListener;
    private Context context;
    private String symbol;
    private double lat;
    private double lot;

    public RoomTypeRecommendHotelAdapter(FragmentManager fm, List<HotelInfoBean> data, Context context,
                                         String symbol, double lat, double lot) {
        super(fm);
        mDatas.addAll(data);
        this.context = context;
        this.symbol = symbol;
        this.lat = lat;
        this.lot = lot;
    }

    public void setOnRecommendHotelListener(RoomTypeAdapter.OnRecommendHotelListener listener){
        onRecommendHotelListener = listener;
    }

    @Override 
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        HotelRecommendFragment fragment = HotelRecommendFragment.getFragment(symbol, lat, lot, mDatas.get(position), position);
        // The listener is handed over only when a fragment is built, so
        // setOnRecommendHotelListener must be called before pages are created if it is to reach
        // them.
        fragment.setOnRecommendHotelListener(onRecommendHotelListener);
        return fragment;
    }
}
