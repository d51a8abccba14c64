/*
 * Backs an AdapterView of text options in which at most one position is shown as selected.
 * changeState records that position and redraws the whole list. getView then styles each cell as
 * selected (bold white text on one background) or plain (normal grey text on another).
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;

import java.util.List;

public class GridViewRefundAdapter extends BaseAdapter {

    private List<String> mList;
    private Context mContext;
    /**
     * -1 means nothing is selected, and any position outside the list likewise highlights no cell.
     */
    private int mSelectorPosition = -1;

    public GridViewRefundAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void changeState(int pos) {
        mSelectorPosition = pos;
        // A full redraw is needed so the previously selected cell is restyled back to plain.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so the AdapterView never asks getView for a position and
        // mList.get there is not reached.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mList != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Recycled views carry their Holder in the tag, so findViewById runs only when a cell is
        // first inflated.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.refund_item_layout, null);
            holder.contentTv = convertView.findViewById(R.id.content_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both branches set background, text colour and typeface, so a recycled view never keeps
        // the previous cell's selected style.
        if (mSelectorPosition == position) {
            holder.contentTv.setBackgroundResource(R.drawable.shape_fffffc824_round_100);
            holder.contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            holder.contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.contentTv.setBackgroundResource(R.drawable.shape_fff4f4f4_round_100);
            holder.contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
            holder.contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        holder.contentTv.setText(mList.get(position));
        return convertView;
    }

    static class Holder {
        TextView contentTv;
    }
}
