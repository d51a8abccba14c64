/*
 * Shows recommended destinations as rounded images, either in a horizontal strip or in a
 * three-column grid, as chosen by setType. convert sizes and margins each image from its position
 * and the mode, loads it, and wires a click. The click logs an analytics event, stores the
 * destination in search and click history, and opens the search result screen. setCheckTime,
 * setDataType and setType only store values that are read at the next bind or click, so call them
 * before setData or before the user taps.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.ResultRecommendBean;
import com.beldavik.model.SearchHistoryBean;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.ScaleImageView;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResultFootAdapter extends SimpleBaseAdapter {

    /**
     * setData replaces this field with the caller's list itself rather than a copy, so the list
     * must not be null.
     */
    private List<ResultRecommendBean> mList = new ArrayList<>();
    /**
     * 0 lays the images out as a horizontal strip. Any other value uses the three-column sizing,
     * and 1 also marks the click as NoHotel.
     */
    private int mType = 0;
    private String mCheckIn;
    private String mCheckOut;
    private int mTotal;
    private int mDataType = 0;

    public ResultFootAdapter(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object itemData) {
        return R.layout.result_foot_item;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object itemData, int position) {
        // The third argument is used as the index into mList, not as a view type.
        ResultRecommendBean bean = mList.get(position);
        ScaleImageView imageView = (ScaleImageView) holder.getView(R.id.result_item_iv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (mType == 0) {
            // In the strip only the first image gets an 8dp left edge and only the last gets an
            // 8dp right edge. The others are spaced by an 11dp right margin.
            if (position == 0) {
                layoutParams.leftMargin = SizeUtils.dp2px(8);
            } else {
                layoutParams.leftMargin = 0;
            }
            if (position == mList.size() - 1) {
                layoutParams.rightMargin = SizeUtils.dp2px(8);
            } else {
                layoutParams.rightMargin = SizeUtils.dp2px(11);
            }
        } else {
            layoutParams.topMargin = SizeUtils.dp2px(10);
            layoutParams.leftMargin = SizeUtils.dp2px(4.5f);
            layoutParams.rightMargin = SizeUtils.dp2px(4.5f);
            // The 18dp term is the 4.5dp margins on both sides of three cells. Example: a 1080px
            // screen at density 3 gives (1080 - 144 - 54) / 3 = 294px wide and 104 * 294 / 98 =
            // 312px high.
            int width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(48) - SizeUtils.dp2px(18)) / 3;
            int height = 104 * width / 98;
            layoutParams.width = width;
            layoutParams.height = height;
        }
        imageView.setLayoutParams(layoutParams);

        LyGlideUtils.loadRoundCornerImage(bean.getImg(), imageView, R.drawable.ic_huazhu_default_corner_10, 10, layoutParams.width, layoutParams.height);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("CityName", bean.getCityName());
                hashMap.put("Position", String.valueOf(position));
                // SearchResult is NoHotel in grid mode, the stored total when mDataType is 1, and
                // 0 when mDataType is 0. It is left out for any other mDataType.
                if (mType == 1) {
                    hashMap.put("SearchResult", "NoHotel");
                } else {
                    if (mDataType == 1) {
                        hashMap.put("SearchResult", String.valueOf(mTotal));
                    } else if (mDataType == 0) {
                        hashMap.put("SearchResult", "0");
                    }
                }
                MobclickAgent.onEvent(mContext, "HotelList_Destination.Click", hashMap);
                int id = 0;
                int type = bean.getType();
                // Type 2 searches by city id and any other type by landmark id. The same type goes
                // into the history and the search request.
                if (type == 2)
                    id = bean.getCity();
                else
                    id = bean.getLandmark();
                SenCheUtils.appClickCustomize("酒店搜索列表_点击推荐目的地");

                SearchZoneUtil.putSearchHistory(1, bean.getDestination(), "-1", bean.getTimeZone(), id, type);
                SearchZoneUtil.putClickHistory(SearchHistoryBean.changeBean(bean));
                SearchResultActivity.startActivityToSearchResult(mContext, mCheckIn, mCheckOut, type, String.valueOf(id), bean.getDestination(), bean.getTimeZone());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected int getContentItemCount() {
        return mList.size();
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setCheckTime(String checkIn, String checkOut) {
        mCheckIn = checkIn;
        mCheckOut = checkOut;
    }

    public void setData(List<ResultRecommendBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setDataType(int type, int total) {
        mDataType = type;
        mTotal = total;
    }
}
