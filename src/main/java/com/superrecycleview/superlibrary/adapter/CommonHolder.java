/*
 * Base holder that looks up the row's child views once, through findViews in its constructor. The
 * adapter then fills the row through bindData for each item, or through the payload overload,
 * which by default rebinds the whole row.
 */
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * BaseRecyclerAdapter使用的ViewHolder：创建时调用一次findViews，绑定时调用bindData。
 */
public abstract class CommonHolder<T> extends RecyclerView.ViewHolder {

    public CommonHolder(View itemView) {
        super(itemView);
        findViews(itemView);
    }

    /**
     * 用layoutId填充一行（不直接加入parent）
     */
    public CommonHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflating with parent and attachToRoot false gives the row layout params from the parent
        // without adding it, leaving attachment to RecyclerView.
        this(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /**
     * 这一行所在的Context
     */
    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * 查找子View；在构造时调用，此时子类自己的字段初始化还没执行
     */
    public abstract void findViews(View view);

    public abstract void bindData(T item);

    /**
     * 局部刷新（notifyItemChanged带payload）时调用，extraObject为第一个payload；默认整行重新绑定
     */
    public void bindData(T item, Object extraObject) {
        bindData(item);
    }
}
