/*
 * Lists a brand's hot hotels followed by one trailing "see more" row. The content count is the
 * hotel count plus one, or 0 when the list is null or empty, so the footer appears only with at
 * least one hotel. Hotel rows are drawn by a SearchResultManager that the constructor configures
 * once with the brand code and an event name. The footer click logs analytics and opens the hot
 * search page with the header's arrive and leave dates. setData swaps the bean and redraws.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.beldavik.R;
import com.beldavik.model.HotelBrandBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.activity.HotSearchNewActivity;
import com.beldavik.module.explore.adapter.SearchResultManager;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.util.SenCheUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;
import com.umeng.analytics.MobclickAgent;

public class HotelBrandAdapter extends SimpleBaseAdapter {
    private HotelBrandBean mBrandBean;
    private final SearchResultManager mSearchResultManager;

    public HotelBrandAdapter(Context context, int brandCode) {
        super(context);
        mSearchResultManager = new SearchResultManager(context);
        mSearchResultManager.setShowChooseDate(false);
        mSearchResultManager.setEventType("Brand_HotList_Hotel.Click");
        mSearchResultManager.setBrandCode(brandCode);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        // The last content index is the footer; for example, 3 hotels give a count of 4, and
        // position 3 uses the more layout.
        if (position == getContentItemCount() - 1) {
            return R.layout.view_brand_more_layout;
        } else {
            return R.layout.hotel_brand_item_new;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        if (position == getContentItemCount() - 1) {
            holder.getView(R.id.see_more_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MobclickAgent.onEvent(mContext, "Brand_MoreDestination.Click");//品牌页面_点击更多目的地
                    SenCheUtils.appClickCustomize("品牌页面_点击更多目的地");
                    HotSearchNewActivity.startActivityToNewHot(mContext,
                            SearchZoneUtil.getInstance().getHeadViewArriveDate(),
                            SearchZoneUtil.getInstance().getHeadViewLeaveDate());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            // Positions before the footer map one to one onto getHotHotel(), so the index is in
            // range here.
            SearchResultModel searchResultModel = mBrandBean.getHotHotel().get(position);
            mSearchResultManager.dealResultView(holder, searchResultModel, position, SearchZoneUtil.getInstance().getHeadViewArriveDate());
        }
    }

    @Override
    protected Object getItem(int position) {
        // Every position returns the whole bean; convert indexes the hotel list itself.
        return mBrandBean;
    }

    @Override
    protected int getContentItemCount() {
        if (mBrandBean == null || mBrandBean.getHotHotel() == null || mBrandBean.getHotHotel().isEmpty()) {
            return 0;
        } else {
            // The extra 1 reserves the footer slot.
            return mBrandBean.getHotHotel().size() + 1;
        }
    }

    public void setData(HotelBrandBean brandBean) {
        this.mBrandBean = brandBean;
        notifyDataSetChanged();
    }
}
