/*
 * Supplies the home screen's top tab fragments, with the tab count taken from the label list.
 * Position 0 and position 2 each reuse one cached fragment, and every other position gets a new
 * SubscribeFragment on each getItem call. getItemPosition forces pages to be rebuilt on notify,
 * while destroyItem leaves fragments in place.
 */
package com.beldavik.module.home.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldavik.module.home.fragment.GuangFragment;
import com.beldavik.module.home.fragment.HomeMustLiveFragment;
import com.beldavik.module.home.fragment.SubscribeFragment;

import java.util.List;

/**
 * 功能描述：首页上方viewpager适配器.
 */

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private List<String> mLabelList;
    private GuangFragment mGuangFragment;
    private HomeMustLiveFragment mHomeMustLiveFragment;

    public HomePagerAdapter(FragmentManager fm, List<String> labels) {
        super(fm);
        this.mLabelList = labels;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged
        // and request it again; positions 0 and 2 then come back as the same cached instances.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mLabelList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position beyond the label list yields null.
        if (mLabelList.size() > position) {
            //获取当前 对应的位置是什么
            if (position == 0) {
                if (mHomeMustLiveFragment == null) {
                    mHomeMustLiveFragment = new HomeMustLiveFragment();
                }
                return mHomeMustLiveFragment;
            } else if (position == 2) {
                if (mGuangFragment == null) {
                    mGuangFragment = new GuangFragment();
                }
                return mGuangFragment;
            } else {
                // These fragments are not cached, so each call creates a new one.
                return new SubscribeFragment();
            }

        } else {
            return null;
        }
    }

    /**
     * super is not called, so FragmentStatePagerAdapter never removes these fragments or saves
     * their state.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //重写这个方法，取消销毁
    }

    /**
     * 获取fragment的实例
     */
    public GuangFragment getGuangFragment() {
        // Stays null until getItem has been called for position 2.
        return mGuangFragment;
    }

    /**
     * 获取首页fragment的实例
     */
    public HomeMustLiveFragment getHomeMustLiveFragment() {
        // Stays null until getItem has been called for position 0.
        return mHomeMustLiveFragment;
    }
}
