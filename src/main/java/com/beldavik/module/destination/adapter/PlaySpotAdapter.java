/*
 * Lists scenic spots, binding each PlayCommodityModel into a PlaySearchNearbyScenicWidget with the
 * flag true, while the nearby-search adapter passes false. Tapping a row opens ScenicSpotActivity
 * for the model's id.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.module.destination.activity.ScenicSpotActivity;
import com.beldavik.module.destination.widget.PlaySearchNearbyScenicWidget;
import com.beldavik.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

/**
 * @description: 景点列表适配器
 */


public class PlaySpotAdapter extends SuperBaseAdapter<PlayCommodityModel> {

    public PlaySpotAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int i, PlayCommodityModel item) {
        return R.layout.item_play_spot_view;
    }

    @Override
    protected void convert(BaseViewHolder holder, PlayCommodityModel model, int position) {
        PlaySearchNearbyScenicWidget playSearchNearbyScenicWidget = (PlaySearchNearbyScenicWidget) holder.getView(R.id.widget_scenic);
        playSearchNearbyScenicWidget.setScenicData(model, true);
        holder.setOnClickListener(R.id.rl_root, v -> {
            // Rapid repeat taps are dropped, yet the click is still reported to the analytics
            // helper on both paths.
            if (CommonUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The screen is started from the widget's own context rather than a stored one.
            ScenicSpotActivity.startActivity(playSearchNearbyScenicWidget.getContext(), model.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }



}
