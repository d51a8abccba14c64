/*
 * Shows cancellation reasons as toggleable labels in an AdapterView: each row displays a
 * CancelReason's text, styled by its isSeclect flag. Tapping a row flips that flag in the caller's
 * list and redraws every row. The adapter keeps the caller's list reference rather than a copy, so
 * the caller can read the selections straight from its own list.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.CancelReason;

import java.util.ArrayList;

public class CancelOrderReasonAdapter extends BaseAdapter {

    /**
     * Held by reference; clicks change its elements' isSeclect flags in place.
     */
    private ArrayList<CancelReason> mLabels;

    private Context mContext;


    public CancelOrderReasonAdapter(Context context, ArrayList<CancelReason> labels) {

        this.mContext = context;
        this.mLabels = labels;

    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked to index into it.
        if (mLabels == null) {
            return 0;
        }
        return mLabels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder in its tag, stored by the ViewHolder constructor.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_detail_layout, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_label.setText(mLabels.get(position).reason);
        // Both branches set the background and the text colour, because a recycled row may still
        // show the other state's styling.
        if (mLabels.get(position).isSeclect) {
            viewHolder.llContainer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.search_button_pre));
            viewHolder.tv_label.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            viewHolder.llContainer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_order_detail_bg));
            viewHolder.tv_label.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
        }
        // The listener is replaced on every bind so that it captures this row's current position,
        // not the position the recycled view was first built for.
        viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLabels.get(position).isSeclect = !mLabels.get(position).isSeclect; //取反之
                // Redraws all rows so the toggled row's styling updates; nothing clears other
                // rows, so several reasons can be selected at once.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_label;
        LinearLayout llContainer;

        public ViewHolder(View convertView) {
            tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            llContainer = (LinearLayout) convertView.findViewById(R.id.ll_container);
            convertView.setTag(this);
        }
    }
}
