/*
 * Turns a list of items into rows bound by CommonHolder, with an optional head view at position 0
 * that moves every data row down by one. Each add, set and clear method ends in
 * notifyDataSetChanged, so the whole list is rebound after any change.
 */
package com.superrecycleview.superlibrary.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 由CommonHolder绑定数据的适配器。子类在setViewHolder里按viewType创建CommonHolder；
 * 可用setHeadHolder在第0位放一个头部View，之后的位置依次对应getDataList()里的数据。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the head view; negative so it never equals a subclass's own types.
     */
    private static final int TYPE_HEAD = -0x3001;

    /**
     * Owned by the adapter; setDataList swaps in a copy rather than the caller's list.
     */
    private List<T> mDataList = new ArrayList<>();

    private View mHeadView;

    /**
     * 按viewType创建一行的Holder
     */
    public abstract CommonHolder<T> setViewHolder(ViewGroup parent, int viewType);

    /**
     * 当前数据（同一个列表对象，修改后需要notify）
     */
    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * 替换全部数据；保存传入列表的副本（调用方之后对自己列表的增删不会重复加到这里），为null时换成空列表
     */
    public void setDataList(List<T> dataList) {
        mDataList = dataList != null ? new ArrayList<>(dataList) : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * 追加到末尾
     */
    public void addItems(List<T> items) {
        if (items != null) {
            mDataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 插到最前面
     */
    public void addItemsAtFront(List<T> items) {
        if (items != null) {
            mDataList.addAll(0, items);
        }
        notifyDataSetChanged();
    }

    /**
     * 插到数据下标index处
     */
    public void addItemAtIndex(T item, int index) {
        // index counts data items, not adapter positions, so with a head view the new item shows
        // at position index + 1.
        mDataList.add(index, item);
        notifyDataSetChanged();
    }

    public void clearDatas() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 在第0位显示headView；传null去掉头部
     */
    public void setHeadHolder(View headView) {
        mHeadView = headView;
        notifyDataSetChanged();
    }

    private int getHeadCount() {
        // Either 0 or 1; every position-to-data mapping below subtracts it.
        return mHeadView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getHeadCount() + mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadCount()) {
            return TYPE_HEAD;
        }
        // Data rows get RecyclerView.Adapter's default type 0 unless a subclass overrides this,
        // and that value goes on to setViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            // The same head View is reused whenever its holder is created again, so it is first
            // taken out of any parent it still has.
            ViewParent oldParent = mHeadView.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(mHeadView);
            }
            return new RecyclerView.ViewHolder(mHeadView) {
            };
        }
        return setViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The head holder is not a CommonHolder and gets no data. Data rows are shifted by the
        // head, so with a head, position 3 binds item 2.
        if (holder instanceof CommonHolder) {
            ((CommonHolder<T>) holder).bindData(mDataList.get(position - getHeadCount()));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Without payloads this falls back to a full bind; with payloads only the first one
        // reaches bindData.
        if (payloads.isEmpty() || !(holder instanceof CommonHolder)) {
            onBindViewHolder(holder, position);
            return;
        }
        ((CommonHolder<T>) holder).bindData(mDataList.get(position - getHeadCount()), payloads.get(0));
    }
}
