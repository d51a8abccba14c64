/*
 * Row holder whose setters find child views by id through a per-row cache and return the holder
 * itself, so several settings can chain in one expression.
 */
package com.superrecycleview.superlibrary.adapter;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用ViewHolder，按id缓存子View，并提供常用的设置方法
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Child views already looked up, keyed by id, so each id is searched in the row only once.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 根据id获取子View，返回值按调用处的类型转换；id不在这一行里时返回null
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Found views are cached. A missing id is not cached, so it is searched again on each
        // call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is used, not here.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        // The id must name a TextView in this row; a null from getView makes this throw. The same
        // holds for every setter below.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * @param color 颜色值（不是资源id）
     */
    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * @param colorRes 颜色资源id
     */
    public BaseViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // The colour resource is resolved through the row's context each time this is called.
        view.setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        return this;
    }

    /**
     * @param size 字号，单位sp
     */
    public BaseViewHolder setTextSize(int viewId, int size) {
        TextView view = getView(viewId);
        view.setTextSize(size);
        return this;
    }

    /**
     * 给多个TextView设置同一字体
     */
    public BaseViewHolder setTypeface(Typeface typeface, int... viewIds) {
        // Each id is looked up and cached on its own; an empty id list changes nothing.
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
        }
        return this;
    }

    /**
     * true为VISIBLE，false为GONE（不占位）
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundResource(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
