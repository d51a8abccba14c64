/*
 * Lists commodity models, each drawn by a nearby-food widget inside a clickable row. mData is the
 * backing list: setDatas replaces its contents, addItems appends to it, and getDatas exposes it.
 * Both getItem and convert index mData by position. A tap opens the commodity page unless it is
 * rejected as a fast click.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;

import com.beldavik.R;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.module.destination.activity.CommodityActivity;
import com.beldavik.module.destination.widget.PlaySearchNearbyFoodWidget;
import com.beldavik.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayHomeFoodAdapter extends SimpleBaseAdapter {
    private List<PlayCommodityModel> mData = new ArrayList<>();

    public PlayHomeFoodAdapter(Context context) {
        super(context);
        // mContext is inherited from the base adapter, since this class declares no such field.
        this.mContext = context;
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.item_play_home_food;
    }

    @Override
    protected Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    public void addItems(List<PlayCommodityModel> datas) {
        // Null or empty input changes nothing and triggers no refresh.
        if (datas != null && datas.size() > 0) {
            if (mData != null) {
                mData.addAll(datas);
            } else {
                // When mData is null, the caller's list itself becomes the backing list.
                mData = datas;
            }
            notifyDataSetChanged();
        }
    }

    public void setDatas(List<PlayCommodityModel> datas) {
        // Copies the new items into the existing list instead of keeping the caller's reference; a
        // null argument just empties the list. Only when mData is null is the caller's list
        // adopted.
        if (mData != null) {
            if (datas != null) {
                List<PlayCommodityModel> temData = new ArrayList<>();
                temData.addAll(datas);
                mData.clear();
                mData.addAll(datas);
            } else {
                mData.clear();
            }
        } else {
            mData = datas;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so changes to it appear after the next refresh.
     */
    public List<PlayCommodityModel> getDatas() {
        return mData;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Object item, int layoutPostion) {
        // Reads the bean from mData by position rather than from item, so positions must line up
        // with mData indices.
        PlayCommodityModel data = mData.get(layoutPostion);
        PlaySearchNearbyFoodWidget mWidget
                = (PlaySearchNearbyFoodWidget) viewHolder.getView(R.id.widget_food);
        mWidget.setFoodData(data, true);

        viewHolder.setOnClickListener(R.id.rl_root, v -> {
            // A rapid repeat tap is tracked but does not navigate.
            if (CommonUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            CommodityActivity.startToCommodity(mContext, data.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

}
