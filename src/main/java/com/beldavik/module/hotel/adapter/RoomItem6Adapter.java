package com.beldavik.module.hotel.adapter;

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

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of room request labels (无烟房, 高楼层, ...). Tapping a label checks or unchecks it;
 * getDatas gives the checked labels in grid order.
 */
public class RoomItem6Adapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mItems;
    private final Set<String> mChecked = new LinkedHashSet<>();

    public RoomItem6Adapter(Context context, List<String> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView labelTv;
        if (convertView instanceof TextView) {
            labelTv = (TextView) convertView;
        } else {
            labelTv = new TextView(mContext);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    mContext.getResources().getDisplayMetrics());
            labelTv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            labelTv.setGravity(Gravity.CENTER);
            labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        final String label = getItem(position);
        boolean checked = mChecked.contains(label);
        labelTv.setText(label);
        labelTv.setTextColor(ContextCompat.getColor(mContext, checked ? R.color.cFFFF8B00 : R.color.cFF555555));
        labelTv.setBackgroundResource(checked ? R.drawable.shape_ffffd919_round_100 : R.drawable.shape_fff4f4f4_round_100);
        labelTv.setOnClickListener(v -> {
            if (!mChecked.remove(label)) {
                mChecked.add(label);
            }
            notifyDataSetChanged();
        });
        return labelTv;
    }

    /**
     * Checks only this label.
     */
    public void setIndexChecked(String label) {
        mChecked.clear();
        if (label != null && mItems.contains(label)) {
            mChecked.add(label);
        }
    }

    /**
     * The checked labels, in grid order.
     */
    public ArrayList<String> getDatas() {
        ArrayList<String> checked = new ArrayList<>();
        for (String item : mItems) {
            if (mChecked.contains(item)) {
                checked.add(item);
            }
        }
        return checked;
    }
}
