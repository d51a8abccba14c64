/*
 * Shows hot search keywords as text rows and forwards each tap to an optional listener, passing
 * the item and its position. setData keeps the caller's list as the backing list. A null list
 * counts as zero rows.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.play.PlayHotKeywrodsBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayHotSearchAdapter extends SimpleBaseAdapter {

    private HotSearchItemClickListener hotSearchItemClickListener;
    private List<PlayHotKeywrodsBean.TopHotKeywords> mHotSearchList = new ArrayList<>();


    public PlayHotSearchAdapter(Context context) {
        super(context);
    }

    /**
     * The empty body means the base class's attach handling never runs for this adapter.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.item_play_hot_search;
    }


    @Override
    protected int getContentItemCount() {
        // Guards against setData(null), which leaves the list empty rather than failing.
        if (mHotSearchList == null)
            return 0;

        return mHotSearchList.size();
    }

    @Override
    protected Object getItem(int position) {
        return mHotSearchList.get(position);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Object item, int layoutPostion) {
        final PlayHotKeywrodsBean.TopHotKeywords hotSearchText = (PlayHotKeywrodsBean.TopHotKeywords) item;
        viewHolder.setText(R.id.tv_hot_search_text, hotSearchText.getKeyword());
        // Each bind installs a fresh listener on the recycled row view, replacing the old one and
        // capturing this bind's item and position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener registered, a tap is only tracked.
                if (hotSearchItemClickListener != null) {
                    hotSearchItemClickListener.onItemClick(item, layoutPostion);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setData(List<PlayHotKeywrodsBean.TopHotKeywords> datas) {
        // Keeps the caller's reference, so later changes to that list show after the next refresh.
        this.mHotSearchList = datas;
        notifyDataSetChanged();

    }

    public HotSearchItemClickListener getHotSearchItemClickListener() {
        return hotSearchItemClickListener;
    }

    public void setHotSearchItemClickListener(HotSearchItemClickListener hotSearchItemClickListener) {
        this.hotSearchItemClickListener = hotSearchItemClickListener;
    }

    /**
     * The item passed to onItemClick is a TopHotKeywords bean typed as Object.
     */
    public interface HotSearchItemClickListener {
        void onItemClick(Object item, int position);
    }
}
