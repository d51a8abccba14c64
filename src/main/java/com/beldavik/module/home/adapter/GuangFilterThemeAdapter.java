/*
 * Shows theme tags as a multi-select list whose selection lives in the caller's mSelectList,
 * matched by string value. convert draws selected tags bold on a yellow shape and the others plain
 * on a grey shape. A tap flips both the drawn state and list membership through updateView, then
 * reports the position to the registered listener.
 */
package com.beldavik.module.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class GuangFilterThemeAdapter extends SuperBaseAdapter<String> {
    private Context mContext;

    // 选中项
    private List<String> mSelectList;

    /**
     * selectList is kept by reference, so getSelectList and setClearMap act on the caller's own
     * list.
     */
    public GuangFilterThemeAdapter(Context context, List<String> selectList) {
        super(context);
        mSelectList = selectList;
        mContext = context;
    }

    @Override
    protected int getItemViewLayoutId(int i, String tagItem) {
        return R.layout.guang_filter_theme_item_layout;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item, int position) {
        TextView titleTv = (TextView) baseViewHolder.getView(R.id.desc_tv);
        View titleLl = (LinearLayout) baseViewHolder.getView(R.id.desc_ll);
        titleTv.setText(item);
        // contains compares strings with equals, so two tags with the same text share one selected
        // state.
        if (mSelectList.contains(item)) {
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            titleLl.setBackgroundResource(R.drawable.shape_fff4bf_corner_18);
        } else {
            titleTv.setTypeface(Typeface.DEFAULT);
            titleLl.setBackgroundResource(R.drawable.shape_fff3f3f3_round_18);
        }
        // setOnFilterItemClickListener must have been called before any tag is tapped, because the
        // listener is invoked without a null check.
        titleLl.setOnClickListener(v -> {
            updateView(item, baseViewHolder);
            mOnFilterItemClickListener.onItemClick(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Restyles only this holder without notifying, using the same two styles as convert so that a
     * later rebind looks identical.
     */
    private void updateView(String item, BaseViewHolder baseViewHolder) {
        if (mSelectList.contains(item)) {
            baseViewHolder.setTypeface(Typeface.DEFAULT, R.id.desc_tv);
            baseViewHolder.setBackgroundResource(R.id.desc_ll, R.drawable.shape_fff3f3f3_round_18);
            mSelectList.remove(item);
        } else {
            baseViewHolder.setTypeface(Typeface.DEFAULT_BOLD, R.id.desc_tv);
            baseViewHolder.setBackgroundResource(R.id.desc_ll, R.drawable.shape_fff4bf_corner_18);
            mSelectList.add(item);
        }
    }

    // 获取选中的项
    public List<String> getSelectList() {
        return mSelectList;
    }

    /**
     * 重置
     */
    public void setClearMap() {
        // After clearing, a full refresh redraws every tag as unselected.
        mSelectList.clear();
        notifyDataSetChanged();
    }

    private OnFilterItemClickListener mOnFilterItemClickListener;

    public interface OnFilterItemClickListener {
        void onItemClick(int position);
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener onFilterItemClickListener) {
        mOnFilterItemClickListener = onFilterItemClickListener;
    }
}
