/*
 * Pages the template's items two per page for a ViewPager. getCount rounds half the item count up,
 * and getItem(i) passes items 2i and 2i+1 to a new FlowerWorldFragment as arguments. The second
 * item is null when the count is odd. For example, 5 items give 3 pages, and page 2 receives item
 * 4 and null.
 */
package com.beldavik.module.explore.template.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldavik.module.explore.template.fragment.FlowerWorldFragment;
import com.beldavik.module.explore.template.model.TripHomeTemplate;

/**
 *
 * 花花世界适配（ViewPager）
 */
public class FlowerWorldAdapter extends FragmentStatePagerAdapter {

    TripHomeTemplate mTripHomeTemplate;

    public FlowerWorldAdapter(FragmentManager fm, TripHomeTemplate template) {
        super(fm);
        this.mTripHomeTemplate = template;
    }

    @Override
    public Fragment getItem(int i) {
        FlowerWorldFragment flowerWorldFragment = new FlowerWorldFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",i);
        bundle.putSerializable("item1", mTripHomeTemplate.items.get(2*i));
        // This bound check holds only on the last page of an odd-sized list.
        if (2 * i + 1 < mTripHomeTemplate.items.size()) {
            bundle.putSerializable("item2", mTripHomeTemplate.items.get(2 * i + 1));
        } else {
            bundle.putSerializable("item2", null);
        }
        flowerWorldFragment.setArguments(bundle);
        return flowerWorldFragment;
    }

    @Override
    public int getCount() {
        if (mTripHomeTemplate.items.size() % 2 == 1) {
            return mTripHomeTemplate.items.size() / 2 + 1;
        } else {
            return mTripHomeTemplate.items.size() / 2;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed, so notifyDataSetChanged
        // rebuilds all pages from the current template.
        return POSITION_NONE;
    }
}
