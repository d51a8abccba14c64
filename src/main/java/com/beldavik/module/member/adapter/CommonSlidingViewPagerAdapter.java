/*
 * Supplies the fragments and tab titles of a ViewPager from a TabBean list. The kind of fragment
 * is fixed by a type code given to the constructor. getItem passes each tab's type value to the
 * matching fragment factory, and getPageTitle reads titleName from the same list. getItemPosition
 * makes the pager drop and rebuild every page whenever notifyDataSetChanged is called.
 */
package com.beldavik.module.member.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.beldavik.adapter.SarrsMovieStatePagerAdaper;
import com.beldavik.model.TabBean;
import com.beldavik.module.member.fragment.CollectionItemFragment;
import com.beldavik.module.member.fragment.CommonInformationDetailFragment;
import com.beldavik.module.member.fragment.FeedBackFragment;
import com.beldavik.module.member.fragment.InteractionFollowsFragment;
import com.beldavik.module.member.fragment.InteractiveDetailFragment;
import com.beldavik.module.member.fragment.InvoiceFragment;
import com.beldavik.module.member.fragment.LightTravelListFragment;
import com.beldavik.module.member.fragment.MyLightTravelListFragment;
import com.beldavik.module.member.fragment.OrderListDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class CommonSlidingViewPagerAdapter extends SarrsMovieStatePagerAdaper {
    /**
     * Codes passed as classType that pick the fragment family getItem builds; any other value
     * makes getItem return null.
     */
    public static final int TYPE_ORDER_LIST = 257;
    public static final int TYPE_INVOICE_LIST = 258;
    public static final int TYPE_COMMON_INFORMATION_DETAIL = 259;
    public static final int TYPE_MY_LIGHT_TRAVEL_LIST = 260;//我的轻游记
    public static final int TYPE_LIGHT_TRAVEL_LIST = 261;//轻游记列表
    public static final int TYPE_COLLECTION_CONTENT_LIST_ITEM = 262;//攻略 游记 收藏主页面
    public static final int TYPE_USER_FEED_BACK = 263; //用户反馈
    public static final int TYPE_INTERACTIVE_INFORMATION = 264;//互动消息


    private List<TabBean> mDatas = new ArrayList<>();
    private int mClazzType;


    public CommonSlidingViewPagerAdapter(FragmentManager fragmentManager, List<TabBean> tabBeanList, int classType) {
        super(fragmentManager);
        // Keeps the caller's list reference in place of the initial empty list, so the page count
        // and titles follow that list.
        mDatas = tabBeanList;
        this.mClazzType = classType;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each branch hands the tab's type to the factory. For example, with mClazzType 258,
        // position 1 yields InvoiceFragment.newInstance(mDatas.get(1).type).
        if (TYPE_ORDER_LIST == mClazzType) {
            return OrderListDetailFragment.newInstance(mDatas.get(position).type);
        } else if (TYPE_INVOICE_LIST == mClazzType) {
            return InvoiceFragment.newInstance(mDatas.get(position).type);
        } else if (TYPE_COMMON_INFORMATION_DETAIL == mClazzType) {
            return CommonInformationDetailFragment.newInstance(mDatas.get(position).type, null);
        } else if (TYPE_MY_LIGHT_TRAVEL_LIST == mClazzType) {
            return MyLightTravelListFragment.newInstance(mDatas.get(position).type);
        } else if (TYPE_LIGHT_TRAVEL_LIST == mClazzType) {
            return LightTravelListFragment.newInstanceFromLabel(mDatas.get(position).type);
        } else if (TYPE_COLLECTION_CONTENT_LIST_ITEM == mClazzType) {
            // Collection pages ignore the tab's type, so every page is a CollectionItemFragment
            // built with no arguments.
            return CollectionItemFragment.newInstance();
        } else if (TYPE_USER_FEED_BACK == mClazzType) {
            return FeedBackFragment.newInstance(mDatas.get(position).type);
        } else if (TYPE_INTERACTIVE_INFORMATION == mClazzType) {
            // In the interaction family, a tab whose type is 769 gets the follows fragment. Every
            // other tab gets the detail fragment built with its own type.
            if (mDatas.get(position)!=null&&mDatas.get(position).type==769){
               return InteractionFollowsFragment.newInstance();
            }
            return InteractiveDetailFragment.newInstance(mDatas.get(position).type);
        }
        // Reached only when mClazzType matches none of the codes above.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDatas.get(position).titleName;
    }

    /**
     * POSITION_NONE marks every existing page as moved, so notifyDataSetChanged destroys and
     * rebuilds all pages instead of keeping them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
