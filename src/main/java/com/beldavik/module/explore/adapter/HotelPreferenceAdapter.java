/*
 * Pages brand tabs as fragments, one per BrandItem and titled by brand name. Each position's page
 * is cached in a map that both getItem and instantiateItem fill, so getScroller can return that
 * page's scroll container to a scrollable layout.
 */
package com.beldavik.module.explore.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beldavik.model.BrandItem;
import com.beldavik.module.explore.fragment.HotelPreferenceFragment;
import com.beldavik.view.scrollablelayoutlib.ScrollableHelper;

import java.util.HashMap;
import java.util.List;

public class HotelPreferenceAdapter extends FragmentPagerAdapter {

    private HashMap<Integer,ScrollableHelper.ScrollableContainer> mHashMap = new HashMap<>();

    private List<BrandItem> mDataList;

    public HotelPreferenceAdapter(FragmentManager fm, List<BrandItem> dataList) {
        super(fm);
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // 如果未初始化
        if (mHashMap.get(position)==null) {
            // The fragment gets the brand code and its position. It is stored as a
            // ScrollableContainer, so the cast back to Fragment on return relies on
            // HotelPreferenceFragment being both.
            HotelPreferenceFragment fragment = HotelPreferenceFragment.newInstance(mDataList.get(position).brandCode, position);
            mHashMap.put(position, fragment);
        }
        return (Fragment) mHashMap.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager may return a fragment the FragmentManager already holds without calling
        // getItem, for example after a restore. Recording it here keeps the map pointing at the
        // fragment actually shown.
        Object item = super.instantiateItem(container, position);
        if (item instanceof ScrollableHelper.ScrollableContainer) {
            mHashMap.put(position, (ScrollableHelper.ScrollableContainer) item);
        }
        return item;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position).brandName;
    }

    /**
     * 获取到对应index的Fragment
     */
    public ScrollableHelper.ScrollableContainer getScroller(int index){
        // Returns null for a position whose page has not been created yet.
        return mHashMap.get(index);
    }
}
