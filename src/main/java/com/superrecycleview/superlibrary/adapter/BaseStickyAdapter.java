/*
 * Stores the row data of a sticky-header list and reports its size; creating and binding rows are
 * left to subclasses.
 */
package com.superrecycleview.superlibrary.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带分组吸顶头部的列表所用的适配器基类：保存数据，子类实现行的创建与绑定以及头部接口。
 *
 * @param <VH> 内容行的ViewHolder
 * @param <T>  每行数据
 */
public abstract class BaseStickyAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    private List<T> mDataList = new ArrayList<>();

    /**
     * 替换全部数据；传入的列表按引用保存，为null时换成空列表
     */
    public void setDataList(List<T> dataList) {
        // Unlike BaseRecyclerAdapter, this keeps the caller's list itself, so later changes to it
        // show after a notify.
        mDataList = dataList != null ? dataList : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Positions map straight to items with no head offset; an out-of-range position throws.
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
