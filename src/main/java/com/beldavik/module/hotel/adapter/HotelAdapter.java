/*
 * Feeds a list of strings to a SimpleBaseAdapter: the row count is the list size, each item is the
 * string at its position, and every row uses one layout.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;

import com.beldavik.R;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotelAdapter extends SimpleBaseAdapter {

    private List<String> mData;

    public HotelAdapter(Context mContext, List<String> data) {
        super(mContext);
        // A null list becomes an empty one, so getItem and getContentItemCount need no null check
        // and the adapter simply shows zero rows.
        mData = data == null ? new ArrayList<String>() : data;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object data, int position) {

    }

    @Override
    protected int getItemViewLayoutId(int position, Object data) {
        return R.layout.adapter_header_footer_layout;
    }

    @Override
    protected Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }
}
