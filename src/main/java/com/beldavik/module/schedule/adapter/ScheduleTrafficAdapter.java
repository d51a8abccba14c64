/*
 * Shows a strip of point-of-interest names as rounded chips in a RecyclerView, highlighting one
 * selected chip with a different background and bold text. Tapping a chip moves the selection,
 * rebinds every row and reports the item and position to an OnItemClickListener; with no listener
 * set, a tap only triggers the analytics call. The selection starts at position 0.
 */
package com.beldavik.module.schedule.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.schedule.ScheduleTrafficBean;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class ScheduleTrafficAdapter extends SuperBaseAdapter<ScheduleTrafficBean.PoisBean> {

    /**
     * Index of the highlighted chip; starting at 0 highlights the first chip before any tap.
     */
    private int mSelectPosition = 0;
    private OnItemClickListener mOnItemClickListener;

    public ScheduleTrafficAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int position, ScheduleTrafficBean.PoisBean data) {
        return R.layout.item_hotel_city;
    }

    @Override
    protected void convert(BaseViewHolder holder, ScheduleTrafficBean.PoisBean bean, final int position) {

        // Margins depend on the row's place in the whole list; see setLayout.
        setLayout(holder.getView(R.id.ll_container), getItemCount(), position);

        TextView tvCity = (TextView) holder.getView(R.id.tv_city);
        // Color, background and typeface are all set on every bind, so a recycled view carries
        // nothing over from its earlier row.
        tvCity.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));

        if (position == mSelectPosition) {//选中
            tvCity.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_fff4bf_corner_8));
            tvCity.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {//未选中
            tvCity.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_f3f3f3_corner_8));
            tvCity.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        TextView cityName = (TextView) holder.getView(R.id.tv_city);
        // An empty or null name clears the text, so a recycled view does not keep its previous
        // item's name.
        if (!TextUtils.isEmpty(bean.getName())) {
            holder.setText(R.id.tv_city, bean.getName());
        } else {
            holder.setText(R.id.tv_city, "");
        }
        // Removes compound drawables on all four sides.
        cityName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // position is captured at bind time; the full rebind after a tap renews the captured
        // values.
        holder.setOnClickListener(R.id.tv_city, view -> {
            if (mOnItemClickListener != null) {

                int size = getmData().size();
                // The selection moves unless position equals the data size, while the listener is
                // called in either case.
                if (position != size) {
                    mSelectPosition = position;
                    notifyDataSetChanged();
                }

                mOnItemClickListener.onItemClick(bean, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    /**
     * First chip: 0dp left and 5dp right; last chip: 5dp left and 24dp right; others: 5dp on each
     * side. A one-item list takes the first branch, so it gets 0dp and 5dp and no 24dp end margin.
     * The cast requires the container to be the row's root inside a RecyclerView; otherwise it
     * throws ClassCastException.
     */
    private static void setLayout(View container, int size, int position) {

        ViewGroup.LayoutParams params = container.getLayoutParams();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) params;

        if (position == 0) {
            layoutParams.leftMargin = UIsUtils.dipToPx(0);
            layoutParams.rightMargin = UIsUtils.dipToPx(5);
        } else if (position == size - 1) {
            layoutParams.leftMargin = UIsUtils.dipToPx(5);
            layoutParams.rightMargin = UIsUtils.dipToPx(24);
        } else {
            layoutParams.leftMargin = UIsUtils.dipToPx(5);
            layoutParams.rightMargin = UIsUtils.dipToPx(5);
        }

        container.setLayoutParams(layoutParams);
    }

    public interface OnItemClickListener {
        void onItemClick(ScheduleTrafficBean.PoisBean data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
