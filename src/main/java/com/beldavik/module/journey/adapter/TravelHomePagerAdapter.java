/*
 * Supplies one fragment per label: the first label gets a LabelGroomFragment and each later one a
 * LabelResultFragment, both built from the label's type.
 */
package com.beldavik.module.journey.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldavik.model.LabelBean;
import com.beldavik.module.journey.fragment.LabelGroomFragment;
import com.beldavik.module.journey.fragment.LabelResultFragment;

import java.util.List;

public class TravelHomePagerAdapter extends FragmentStatePagerAdapter {
    private List<LabelBean> mLabelList;

    public TravelHomePagerAdapter(FragmentManager fm, List<LabelBean> labelList) {
        super(fm);
        mLabelList = labelList;

    }

    @Override
    public int getCount() {
        return mLabelList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position beyond the list returns null instead of throwing.
        if (mLabelList.size() > position) {
            if (position == 0) {
                return LabelGroomFragment.newInstance(mLabelList.get(0).getType());
            } else {
                return LabelResultFragment.newInstance(mLabelList.get(position).getType());

            }
        } else
            return null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
        // changed label list is reflected in all pages.
        return POSITION_NONE;
    }
}
