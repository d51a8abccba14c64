/*
 * Pages member info with exactly two fixed pages, created in the constructor: the first is built
 * with true and shows its hint views, the second with false. The views live in mViewList for the
 * adapter's lifetime. instantiateItem adds a stored view and returns that same view as the page
 * key, which is why isViewFromObject compares by identity. setDatas pushes one bean to both pages,
 * and setShowHint shows hints on one page while hiding them on the others.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.beldavik.model.member.HomeMemberV2Bean;
import com.beldavik.module.member.widget.MemberVipUpdataView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心，会员信息adapter
 */
public class MemberVipInfoAdapter extends PagerAdapter {
    private List<MemberVipUpdataView> mViewList;
    private Context mContext;

    public MemberVipInfoAdapter(Context context, MemberVipUpdataView.OnChangeListener onChangeListener) {
        mContext = context;
        mViewList = new ArrayList<>();
        MemberVipUpdataView memberVipUpdataView = new MemberVipUpdataView(mContext, true, onChangeListener);
        memberVipUpdataView.setHintView();
        mViewList.add(memberVipUpdataView);
        mViewList.add(new MemberVipUpdataView(mContext, false, onChangeListener));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached from the container; it stays in the list so the same instance
        // can be added again later.
        container.removeView(mViewList.get(position));
    }

    @Override
    public int getCount() {
        return mViewList != null ? mViewList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public MemberVipUpdataView getView(int position) {
        return mViewList.get(position);
    }

    /**
     * Position must be 0 or 1; any other value throws IndexOutOfBoundsException.
     */
    public void hideHint(int position) {
        mViewList.get(position).hideAllHintView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The stored view is inserted at child index 0 of the pager.
        container.addView(mViewList.get(position), 0);
        return mViewList.get(position);
    }

    public void setDatas(HomeMemberV2Bean datas) {
        for (MemberVipUpdataView vipUpdataView : mViewList) {
            vipUpdataView.setmHomeMemberBean(datas);
        }
    }

    /**
     * A position outside 0 to 1 matches no page, so hints are hidden on both.
     */
    public void setShowHint(int position) {
        for (int i = 0; i < mViewList.size(); i++) {
            if (position == i) {
                mViewList.get(i).setHintView();
            } else {
                mViewList.get(i).hideAllHintView();
            }
        }

    }
}
