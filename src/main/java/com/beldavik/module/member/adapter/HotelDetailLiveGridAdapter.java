/*
 * Backs an AdapterView such as a GridView with a list of strings. The count and items come
 * straight from the list. getView reuses a TextView convertView or builds a new cell, then sets
 * the label text.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;

import java.util.List;

/**
 * Grid of the order's remark labels (e.g. "在房间放一束花"), one small text cell per label.
 */
public class HotelDetailLiveGridAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Kept by reference, so later changes to the caller's list show up after notifyDataSetChanged.
     */
    private final List<String> mLabels;

    public HotelDetailLiveGridAdapter(Context context, List<String> labels) {
        mContext = context;
        mLabels = labels;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return mLabels == null ? 0 : mLabels.size();
    }

    @Override
    public String getItem(int position) {
        return mLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView labelTv;
        // Only a TextView is reused. Style is applied once when a cell is built, and recycled
        // cells keep it.
        if (convertView instanceof TextView) {
            labelTv = (TextView) convertView;
        } else {
            labelTv = new TextView(mContext);
            // AbsListView.LayoutParams, as the parent is an AbsListView; the cell fills its
            // column's width and is sized to its single line.
            labelTv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            labelTv.setGravity(Gravity.CENTER_VERTICAL);
            labelTv.setSingleLine(true);
            labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
        }
        labelTv.setText(getItem(position));
        return labelTv;
    }
}
