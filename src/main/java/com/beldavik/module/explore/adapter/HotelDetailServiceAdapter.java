/*
 * Builds up to two detail pages for a hotel: a policy page, plus a facilities page when complex or
 * service items have at least one entry with selectedFlag 1. getCount fills mLayouts, which maps a
 * page index to a page kind (1 for policy, 2 for facilities), and returns the page count. getItem
 * and getPageTitle read that mapping, so getCount must run before them; getPageTitle calls it
 * itself when the mapping is empty.
 */
package com.beldavik.module.explore.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldavik.model.HotelDetailBean;
import com.beldavik.module.explore.fragment.LiveFragment;
import com.beldavik.module.explore.fragment.ServiceFragment;
import com.beldavik.util.ParcelHelper;
import com.beldavik.view.viewpager.CustomViewPager;

import java.util.List;

public class HotelDetailServiceAdapter extends FragmentStatePagerAdapter {
    private SparseArray<Integer> mLayouts = new SparseArray<>();
    private HotelDetailBean mHotelDetailBean;
    private CustomViewPager mViewPager;

    public HotelDetailServiceAdapter(FragmentManager fm,
                                     HotelDetailBean hotelBean, CustomViewPager viewPager) {
        super(fm);
        mHotelDetailBean = hotelBean;
        mViewPager = viewPager;
    }


    /**
     * Appends kind 2 at the next index only when no kind 2 is present, so selections in both item
     * lists still give a single facilities page.
     */
    private void addServiceItem(){
        boolean isHaveServiceItem = false;
        //判断是否已经包含服务设施
        for (int i = 0; i < mLayouts.size(); i++) {
            if (mLayouts.get(i) == 2) {
                isHaveServiceItem = true;
                break;
            }
        }
        //添加服务设施
        if (!isHaveServiceItem) {
            mLayouts.append(mLayouts.size(),2);
        }
    }
    /**
     * 是否真的有选择的service数据
     */
    private boolean isHaveSelectCount(List<HotelDetailBean.ServiceItem> data){
        // Returns on the first item with selectedFlag 1; an empty list gives false.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).selectedFlag == 1){
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        // 入住政策
        mLayouts.append(mLayouts.size(), 1);
        // Starts at one page for the policy entry appended just above; either item check raises
        // the count to two, and never higher.
        Integer tabCnt = 1;

        //复合交通
        if (mHotelDetailBean.hotelVO.hotelInfo.complexItems != null && !mHotelDetailBean.hotelVO.hotelInfo.complexItems.isEmpty() && isHaveSelectCount(mHotelDetailBean.hotelVO.hotelInfo.complexItems)) {
            addServiceItem();
            tabCnt = 2;
        }

        //服务设施数据的处理
        if (mHotelDetailBean.hotelVO.hotelInfo.serviceItems != null
                && !mHotelDetailBean.hotelVO.hotelInfo.serviceItems.isEmpty() && isHaveSelectCount(mHotelDetailBean.hotelVO.hotelInfo.serviceItems)) {
            addServiceItem();
            tabCnt = 2;
        }
        return tabCnt;
    }



    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Kind 1 gets the live fragment with the bean itself; any other kind gets the service
        // fragment with the result of ParcelHelper.copy.
        if (mLayouts.get(position) == 1) {
            fragment = LiveFragment.newInstance(position, mHotelDetailBean);
            ((LiveFragment) fragment).setViewPager(mViewPager);
        } else {
            fragment = ServiceFragment.newInstance(position, ParcelHelper.copy(mHotelDetailBean));
            ((ServiceFragment) fragment).setViewPager(mViewPager);
        }
        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Fills the mapping on demand when titles are requested before any page count.
        if (mLayouts.size() == 0) {
            getCount();
        }

        if (mLayouts.get(position) == 1) {
            return "入住政策";
        } else {
            return "设施服务";
        }
    }
}
