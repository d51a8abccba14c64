/*
 * Pages through travel strategies two at a time. Each page is a StrategyRecommendFragment whose
 * arguments carry its position and the pair of items for that page.
 */
package com.beldavik.module.journey.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beldavik.model.TravelStrategyModel;
import com.beldavik.module.journey.fragment.StrategyRecommendFragment;

import java.io.Serializable;
import java.util.List;

public class StrategyRecommendAdapter extends FragmentPagerAdapter {
    List strategyList;

    public StrategyRecommendAdapter(FragmentManager fm, List<TravelStrategyModel> strategyList) {
        super(fm);
        this.strategyList = strategyList;
    }

    @Override
    public int getCount() {
        // The page count is the item count divided by 2, rounded up: 5 items give 3 pages, and 4
        // give 2.
        if (strategyList.size() % 2 == 1) {
            return strategyList.size() / 2 + 1;
        } else {
            return strategyList.size() / 2;
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new StrategyRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("item1", (Serializable) strategyList.get(position * 2));
        // With 5 items, page 2 takes item 4 as item1 and stores null as item2.
        if (position * 2 + 1 < strategyList.size()) {
            bundle.putSerializable("item2", (Serializable) strategyList.get(position * 2 + 1));
        } else {
            //奇数个
            bundle.putSerializable("item2", null);
        }
        fragment.setArguments(bundle);
        return fragment;
    }
}
