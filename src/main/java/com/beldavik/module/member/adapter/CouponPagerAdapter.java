/*
 * Feeds a ViewPager from a titles array. The page count is the array length; index 0 is a
 * CouponValidFragment and each other index a CouponInvalidFragment, each given its index as an
 * argument. The last CouponValidFragment created is kept, so clearFocus can reach it.
 */
package com.beldavik.module.member.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beldavik.module.member.fragment.CouponInvalidFragment;
import com.beldavik.module.member.fragment.CouponValidFragment;

/**
 * Pages of My Coupons: 0 usable (with the redeem-code box), 1 used, 2 expired. Each page gets
 * its index as the "mPosition" argument.
 */
public class CouponPagerAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;
    private CouponValidFragment mValidFragment;

    public CouponPagerAdapter(FragmentManager fm, String[] titles) {
        // Only the current page's fragment is resumed; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt("mPosition", position);
        Fragment fragment;
        if (position == 0) {
            // The reference is replaced whenever page 0 is created anew.
            mValidFragment = new CouponValidFragment();
            fragment = mValidFragment;
        } else {
            fragment = new CouponInvalidFragment();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the titles array directly; with a null array getCount is 0, so no title is asked
        // for.
        return mTitles[position];
    }

    /**
     * Closes the keyboard of the redeem-code box on the usable page.
     */
    public void clearFocus() {
        // Does nothing while page 0 has not been created or has no view yet.
        if (mValidFragment != null && mValidFragment.getView() != null) {
            mValidFragment.clearFocus();
        }
    }
}
