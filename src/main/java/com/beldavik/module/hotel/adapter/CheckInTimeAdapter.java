/*
 * A single-choice list of check-in time strings, where the chosen entry gets a check icon and
 * orange text. Selection is kept as the string itself, compared with equals, so equal strings all
 * show as checked. setData picks the first entry when nothing is selected, and a row tap selects
 * that row and redraws the list.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class CheckInTimeAdapter extends SimpleBaseAdapter {

    private List<String> mList = new ArrayList<>();
    /**
     * An empty string means no selection; it must stay non-null, because convert calls equals on
     * it.
     */
    private String mSelectCheckInTime = "";

    public CheckInTimeAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.item_check_in_time_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        String checkInTimeStr = mList.get(position);
        TextView descTv = holder.getView(R.id.desc_tv);
        ImageView checkIv = holder.getView(R.id.check_iv);
        TextView lineTv = holder.getView(R.id.line_tv);
        descTv.setText(checkInTimeStr);
        if (position == mList.size() - 1) {
            lineTv.setVisibility(View.GONE);
        } else {
            lineTv.setVisibility(View.VISIBLE);
        }
        if (mSelectCheckInTime.equals(checkInTimeStr)) {
            checkIv.setBackgroundResource(R.drawable.ic_chose);
            descTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFFFF8B00));
        } else {
            checkIv.setBackgroundResource(R.drawable.ic_chose_disable);
            descTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
        }
        holder.getView(R.id.check_rl).setOnClickListener(view -> {
            // Rebinding every row is what clears the previously checked row.
            mSelectCheckInTime = checkInTimeStr;
            notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    protected int getContentItemCount() {
        return mList.size();
    }

    @Override
    protected Object getItem(int position) {
        return mList.get(position);
    }

    public String getSelectCheckInTime() {
        return mSelectCheckInTime;
    }

    public void setData(List<String> data) {
        mList = data;
        // Only fills a default when there is no selection, so a value given earlier through
        // setSelectDate is kept; the list must then be non-empty, or get(0) throws.
        if (mSelectCheckInTime == null || mSelectCheckInTime.isEmpty()) {
            mSelectCheckInTime = data.get(0);
        }
        notifyDataSetChanged();
    }

    public void setSelectDate(String selectCheckInTime) {
        // No refresh happens here; call it before setData so the preselection is kept and drawn.
        mSelectCheckInTime = selectCheckInTime;
    }
}
