/*
 * Supplies the pages of a comment pager, one MyCommentFragment per TabBean, built from the tab's
 * type and titled with its titleName. Fragments are cached by position once created.
 * setPrimaryItem records the page currently shown, so callers can reach it through
 * getCurrentMyCommentFragment.
 */
package com.beldavik.module.member.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldavik.model.TabBean;
import com.beldavik.module.member.fragment.MyCommentFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCommentFragmentAdapter extends FragmentStatePagerAdapter {

    private List<TabBean> mDatas = new ArrayList<>();
    /**
     * Cache keyed by position, so getItem returns the same fragment instance for a page instead of
     * building a new one each time.
     */
    private SparseArray<Fragment> mFragments = new SparseArray<>();
    private MyCommentFragment mCurrentMyCommentFragment;
    public MyCommentFragmentAdapter(FragmentManager fm, List<TabBean> datas) {
        super(fm);
        mDatas = datas;
    }



    @Override
    public int getCount() {
        return mDatas.size();
    }

    public MyCommentFragment getCurrentMyCommentFragment() {
        return mCurrentMyCommentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments.get(position) == null) {
            mFragments.put(position, MyCommentFragment.newInstance(mDatas.get(position).type));
        }

        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDatas.get(position).titleName;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only creates MyCommentFragment pages; the field stays
        // null until the pager first sets a primary item.
        mCurrentMyCommentFragment = (MyCommentFragment) object;
        super.setPrimaryItem(container, position, object);
    }


}
