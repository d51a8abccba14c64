/*
 * Supplies a FragmentPagerAdapter with HotelStoryFragment pages, each given its page position and
 * the list's first story as arguments.
 */
package com.beldavik.module.hotel.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beldavik.module.explore.template.model.HotelStoryTemplate;
import com.beldavik.module.hotel.fragment.HotelStoryFragment;

import java.util.List;

public class HotelStoryViewPagerAdapter extends FragmentPagerAdapter{
    public HotelStoryViewPagerAdapter(FragmentManager fm,  List<HotelStoryTemplate.HotelStory> mHotelStories) {
        super(fm);
        this.mHotelStories=mHotelStories;
    }

    /**
     * Held by reference from the constructor; only its first entry is ever read.
     */
    List<HotelStoryTemplate.HotelStory> mHotelStories;

    @Override
    public Fragment getItem(int position) {
        HotelStoryFragment hotelStoryFragment=new HotelStoryFragment();
        Bundle args=new Bundle();
        args.putInt("position",position);
        // getCount returns 0 for an empty list, so the first story is always present here.
        args.putSerializable("item",mHotelStories.get(0));
        hotelStoryFragment.setArguments(args);
        return hotelStoryFragment;
    }

    @Override
    public int getCount() {
        // Fixed at three pages whenever any story exists, whatever the list size; a null or empty
        // list gives no pages.
        if(mHotelStories==null||mHotelStories.isEmpty())return 0;
        else {
            return 3;
        }

    }


}
