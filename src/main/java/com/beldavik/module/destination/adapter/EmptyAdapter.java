/*
 * Reports zero content rows, so it gives convert nothing to bind. getItem and getItemViewLayoutId
 * only return the placeholder values null and 0.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;

import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

public class EmptyAdapter extends SimpleBaseAdapter {
    public EmptyAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {

    }

    @Override
    protected int getContentItemCount() {
        return 0;
    }

    @Override
    protected Object getItem(int position) {
        return null;
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return 0;
    }
}
