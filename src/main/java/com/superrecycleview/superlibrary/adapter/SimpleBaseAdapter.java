/*
 * Adapter for subclasses that keep their own rows, with the item type fixed to Object. It adds a
 * public row-click listener and adapts it to the parent's package-level OnRowClickListener, so
 * code outside the package can register one.
 */
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.view.View;

/**
 * 数据由子类自己保存的适配器：子类给出行数(getContentItemCount)和每行数据(getItem)，
 * 可添加头部和尾部View。
 */
public abstract class SimpleBaseAdapter extends HeaderFooterAdapter<Object> {

    /**
     * 整行点击
     */
    public interface OnItemClickListener {
        /**
         * @param position 行在RecyclerView中的位置减去头部布局所占的位置；放在SuperRecyclerView里时
         *                 下拉刷新头占第0位，所以第一条数据是1
         */
        void onItemClick(View view, int position);
    }

    public SimpleBaseAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        // A null listener is passed on as null; otherwise each click is forwarded with the same
        // view and position.
        setRowClickListener(listener == null ? null : new OnRowClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view, position);
            }
        });
    }
}
