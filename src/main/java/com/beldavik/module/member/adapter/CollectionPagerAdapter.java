/*
 * Supplies the collection fragments to a pager, one page per tab title, and keeps a reference to
 * each so the host can act on them. Positions 0, 1 and 2 map to the hotel, play and strategy
 * fragments, and every other position maps to the gift fragment. instantiateItem refreshes the
 * references because the FragmentManager can hand back existing instances without calling getItem.
 * getFragmentAtPosition and stopManage therefore reach the fragments actually on screen.
 */
package com.beldavik.module.member.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beldavik.module.member.fragment.HotelCollectFragment;
import com.beldavik.module.member.fragment.PlayCollectionFragment;
import com.beldavik.module.member.fragment.PlayGiftCollectionFragment;
import com.beldavik.module.member.fragment.StrategyCollectionFragment;
import com.beldavik.module.member.listener.ICollectActionListener;

public class CollectionPagerAdapter extends FragmentPagerAdapter {
    /**
     * The page count and every page title come from this array.
     */
    private String[] mTabTitles;
    private HotelCollectFragment mHotelFragment;
    private PlayCollectionFragment mPlayFragment;
    private StrategyCollectionFragment mStrategyFragment;
    private PlayGiftCollectionFragment mPlayGiftCollectionFragment;

    public CollectionPagerAdapter(FragmentManager fm, String[] tabTitles) {
        super(fm);
        this.mTabTitles = tabTitles;
    }

    @Override
    public int getCount() {
        return mTabTitles.length;
    }

    //通过Position获取当前的Fragment
    public ICollectActionListener getFragmentAtPosition(int position) {
        // Returns null until the page at that position has been instantiated. The cast expects
        // each fragment to implement ICollectActionListener, and any position of 3 or more returns
        // the gift fragment.
        ICollectActionListener iCollectActionListener = null;
        if (position == 0) {
            iCollectActionListener = (ICollectActionListener) mHotelFragment;
        } else if (position == 1) {
            iCollectActionListener = (ICollectActionListener) mPlayFragment;
        } else if (position == 2) {
            iCollectActionListener = (ICollectActionListener) mStrategyFragment;
        } else {
            iCollectActionListener = (ICollectActionListener) mPlayGiftCollectionFragment;
        }
        return iCollectActionListener;
    }

    @Override
    public Fragment getItem(int position) {
        // Each new fragment receives its own index under the "POSITION" argument key.
        if (position == 0) {
            mHotelFragment = new HotelCollectFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("POSITION", position);
            mHotelFragment.setArguments(bundle);
            return mHotelFragment;
        } else if (position == 1) {
            mPlayFragment = new PlayCollectionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("POSITION", position);
            mPlayFragment.setArguments(bundle);
            return mPlayFragment;

        } else if (position == 2) {
            mStrategyFragment = new StrategyCollectionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("POSITION", position);
            mStrategyFragment.setArguments(bundle);
            return mStrategyFragment;
        } else {
            mPlayGiftCollectionFragment = new PlayGiftCollectionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("POSITION", position);
            mPlayGiftCollectionFragment.setArguments(bundle);
            return mPlayGiftCollectionFragment;
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns a fragment already held by the FragmentManager, if any, and calls
        // getItem only otherwise. The reference is overwritten either way.
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            mHotelFragment = (HotelCollectFragment) item;
        } else if (position == 1) {
            mPlayFragment = (PlayCollectionFragment) item;
        } else if (position == 2) {
            mStrategyFragment = (StrategyCollectionFragment) item;
        } else {
            mPlayGiftCollectionFragment = (PlayGiftCollectionFragment) item;
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }

    //调用Fragment退出管理模式方法
    public void stopManage() {
        // Each null check skips a page whose fragment has not been created yet.
        if (mHotelFragment != null) {
            mHotelFragment.stopManage();
        }
        if (mPlayFragment != null) {
            mPlayFragment.stopManage();
        }
        if (mStrategyFragment != null) {
            mStrategyFragment.stopManage();
        }
        if (mPlayGiftCollectionFragment != null) {
            mPlayGiftCollectionFragment.stopManage();
        }
    }

}
