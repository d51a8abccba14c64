/*
 * Pager with exactly two tabs, usable and unusable coupons. Tab 0 reads the coupon list under map
 * key 1 and tab 1 reads key 2. Both tabs get the same default-selected id.
 */
package com.beldavik.module.member.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beldavik.model.member.CouponModel;
import com.beldavik.module.member.fragment.CouponSelectFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponSelectFragmentAdapter extends FragmentPagerAdapter {
    private List<String> mTitles = new ArrayList<>();
    /**
     * Only keys 1 and 2 are read. A missing key passes null to the fragment factory.
     */
    private HashMap<Integer, ArrayList<CouponModel>> mCouponModels;
    private String mDefaultSelect;

    public CouponSelectFragmentAdapter(FragmentManager fm , HashMap<Integer, ArrayList<CouponModel>> couponModels , String defaultSelect) {
        super(fm);
        this.mCouponModels = couponModels;
        this.mDefaultSelect = defaultSelect;
        // The titles are fixed here, so getCount is always 2.
        mTitles.clear();
        mTitles.add("可用优惠券");
        mTitles.add("不可用优惠券");
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 is treated as the unusable tab.
        if (position == 0) {
            return CouponSelectFragment.newInstance(mCouponModels.get(1) , mDefaultSelect , true);
        } else {
            return CouponSelectFragment.newInstance(mCouponModels.get(2) , mDefaultSelect , false);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
