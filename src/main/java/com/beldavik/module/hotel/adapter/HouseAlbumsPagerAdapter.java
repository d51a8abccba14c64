/*
 * Supplies one album page per category for a view pager, each page being a fresh
 * HouseAlbumsFragment. The constructor copies the category list, and that list sets both the page
 * count and the tab titles. Every page gets the same load/refresh callback. getItemPosition always
 * answers POSITION_NONE, so each notifyDataSetChanged makes the pager drop its pages and build
 * them again through getItem.
 */
package com.beldavik.module.hotel.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.beldavik.model.HouseAlbumsCategoryItem;
import com.beldavik.module.hotel.fragment.HouseAlbumsFragment;

import java.util.ArrayList;
import java.util.List;

public class HouseAlbumsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds a private copy of the caller's categories, so later changes to the caller's list do
     * not reach the pager.
     */
    private List<HouseAlbumsCategoryItem> mCategoryItemList = new ArrayList<>();
    private HouseAlbumsFragment.ILoadRefreshCallback mCallback;

    public HouseAlbumsPagerAdapter(FragmentManager fm, List<HouseAlbumsCategoryItem> categoryItems, HouseAlbumsFragment.ILoadRefreshCallback callback) {
        super(fm);
        mCallback = callback;
        mCategoryItemList.clear();
        if (categoryItems != null) {
            mCategoryItemList.addAll(categoryItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCategoryItemList.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (mCategoryItemList.size() > position) {
            // The second argument is always 0; only the position changes from page to page.
            HouseAlbumsFragment houseAlbumsFragment = (HouseAlbumsFragment) HouseAlbumsFragment.newInstance(position, 0);
            houseAlbumsFragment.setLoadRefreshCallback(mCallback);
            return houseAlbumsFragment;
        }
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (mCategoryItemList != null && mCategoryItemList.size() > position) {
            HouseAlbumsCategoryItem model = mCategoryItemList.get(position);
            // The title joins the name and the count with a space, so a category named "Lobby"
            // with count 12 shows as "Lobby 12".
            return model.getName() + " " + model.getCount();
        }
        return " ";
    }

    /**
     * Returning POSITION_NONE marks every existing page as stale, so the pager recreates all of
     * them after a data change instead of keeping the old fragments.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
