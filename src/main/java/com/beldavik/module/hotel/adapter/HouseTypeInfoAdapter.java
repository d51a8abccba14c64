/*
 * Lists short text items in a grid whose column count is given by setNumColumns, 4 by default.
 * Each cell can carry a start drawable from mResId, and its gravity depends on its column: left in
 * the first column, right in the last, and centred otherwise. A null list shows as an empty grid.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.util.SizeUtils;

import java.util.List;

public class HouseTypeInfoAdapter extends BaseAdapter {
    private List<String> mList;
    private Context mContext;
    private int mNum = 4;
    /**
     * -1 means no start drawable; any other value is used as a drawable resource id.
     */
    private int mResId = -1;

    public HouseTypeInfoAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so the grid can be attached before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.house_type_info_item_layout, null);
            holder.text = (TextView) convertView.findViewById(R.id.house_type_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The drawable and the 5dp padding are set only when mResId is not -1.
        if (mResId != -1) {
            holder.text.setCompoundDrawablePadding(SizeUtils.dp2px(5));
            holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(mResId, 0, 0, 0);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.text.getLayoutParams();
        // With the default mNum of 4, position 4 gives column 0 (left), 7 gives 3 (right), and 5
        // or 6 gives the centre. The value must match the grid's real column count, or the edge
        // gravity lands in the wrong cells.
        if (position % mNum == 0) {
            ((LinearLayout) holder.text.getParent()).setGravity(Gravity.LEFT);
        } else if (position % mNum == mNum - 1) {
            ((LinearLayout) holder.text.getParent()).setGravity(Gravity.RIGHT);
        } else {
            ((LinearLayout) holder.text.getParent()).setGravity(Gravity.CENTER);
        }
        holder.text.setLayoutParams(layoutParams);
        holder.text.setText(mList.get(position));
        return convertView;
    }

    class Holder {
        TextView text;
    }

    /**
     * Passing null clears the data without a refresh, so the grid keeps its old cells until
     * something else redraws it.
     */
    public void setList(List<String> list) {
        this.mList = list;
        if (this.mList != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Changes only the gravity calculation and does not refresh; it should be called before the
     * list is bound.
     */
    public void setNumColumns(int num) {
        this.mNum = num;
    }
}
