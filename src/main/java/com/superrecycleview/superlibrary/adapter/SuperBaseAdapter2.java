/*
 * Adds clearAllItems, which empties mData in place, so a caller's list is emptied too, then
 * rebinds everything.
 */
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;

/**
 * 配合SuperRecyclerView2（没有下拉刷新头）使用的适配器，用法同SuperBaseAdapter。
 */
public abstract class SuperBaseAdapter2<T> extends SuperBaseAdapter<T> {

    public SuperBaseAdapter2(Context context) {
        super(context);
    }

    /**
     * 清空全部数据
     */
    public void clearAllItems() {
        mData.clear();
        notifyDataSetChanged();
    }
}
