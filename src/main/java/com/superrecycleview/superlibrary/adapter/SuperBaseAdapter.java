/*
 * Keeps its rows in the public list mData, which gives the row count and getItem. setDatas
 * replaces the data and addItems appends to it, and both rebind the whole list, headers and
 * footers included, through notifyDataSetChanged. A public row-click listener is adapted to the
 * parent's OnRowClickListener.
 */
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据保存在mData里的适配器，可添加头部和尾部View。
 */
public abstract class SuperBaseAdapter<T> extends HeaderFooterAdapter<T> {

    /**
     * 当前数据；构造时传入的列表按引用保存
     */
    public List<T> mData;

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

    public SuperBaseAdapter(Context context) {
        // Delegates with null data, so the list starts as a new empty ArrayList.
        this(context, null);
    }

    /**
     * @param data 为null时使用空列表
     */
    public SuperBaseAdapter(Context context, List<T> data) {
        super(context);
        mData = data != null ? data : new ArrayList<T>();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        setRowClickListener(listener == null ? null : new OnRowClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view, position);
            }
        });
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        // position is a data index in 0..mData.size()-1, as onBindViewHolder computes it after
        // subtracting the header count.
        return mData.get(position);
    }

    public List<T> getmData() {
        return mData;
    }

    public List<T> getDatas() {
        return mData;
    }

    /**
     * 替换全部数据；传入的列表按引用保存，为null时清空
     */
    public void setDatas(List<T> datas) {
        mData = datas != null ? datas : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * 追加到已有数据之后
     */
    public void addItems(List<T> items) {
        if (items != null) {
            // addAll changes mData in place, so a list passed to the constructor or setDatas grows
            // too and must support adding.
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }
}
