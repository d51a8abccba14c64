/*
 * Lists booking notice sections. Each row shows a title and then one of two bodies: free text,
 * where '&' marks line breaks, or a container filled with inflated title-and-description pairs. A
 * divider view appears only under the last row. setDatas copies the given items into the adapter's
 * own list.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.play.PlayOrderInputResultBean.BookingInformation;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayOrderNoticeAdapter extends SimpleBaseAdapter {
    private List<BookingInformation> datas = new ArrayList<>();

    public PlayOrderNoticeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.item_play_order_notice;
    }

    @Override
    public int getContentItemCount() {
        return datas.size();
    }

    @Override
    protected Object getItem(int position) {
        return datas.get(position);
    }

    /**
     * Copies into the adapter's own list, so the caller's list is not retained; list must not be
     * null, or addAll fails.
     */
    public void setDatas(List<BookingInformation> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Object item, int layoutPostion) {
        BookingInformation bookingInformation = (BookingInformation) item;
        viewHolder.setText(R.id.title, bookingInformation.title);
        // Visibility is set in both branches because recycled rows keep their previous state; only
        // the final row shows last_view.
        if (layoutPostion == getContentItemCount() - 1) viewHolder.setVisible(R.id.last_view, true);
        else viewHolder.setVisible(R.id.last_view, false);
        if (!TextUtils.isEmpty(bookingInformation.desc)) {
            viewHolder.setVisible(R.id.desc, true);
            viewHolder.setVisible(R.id.data, false);
            // Every '&' becomes a line break, so "A&B" shows as two lines.
            viewHolder.setText(R.id.desc, bookingInformation.desc.contains("&") ? bookingInformation.desc.replaceAll("&", "\n") : bookingInformation.desc);
        } else {
            viewHolder.setVisible(R.id.desc, false);
            viewHolder.setVisible(R.id.data, true);
            LinearLayout data = (LinearLayout) viewHolder.getView(R.id.data);
            // Cleared first, because a recycled container still holds the previous row's children.
            data.removeAllViews();
            // With no sub-entries, the container stays visible but empty.
            if (bookingInformation.data == null || bookingInformation.data.isEmpty()) return;
            for (BookingInformation b : bookingInformation.data) {
                // Sub-entries that lack either a title or a description are skipped.
                if (!TextUtils.isEmpty(b.desc) && !TextUtils.isEmpty(b.title)) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_play_order_notice_user_detail, null, false);
                    ((TextView) view.findViewById(R.id.name)).setText(b.title);
                    ((TextView) view.findViewById(R.id.desc)).setText(b.desc);
                    data.addView(view);
                }
            }
        }
    }
}
