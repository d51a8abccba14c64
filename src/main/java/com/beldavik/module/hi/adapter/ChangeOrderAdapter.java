/*
 * Lists room orders as selectable rows showing hotel name, stay period and room name. Each bind
 * resets the row to unchecked with the default name color. A tap on the row checks it, colors the
 * name orange and reports the row position to the registered listener. Analytics tracking of the
 * click runs whether or not a listener is set.
 */
package com.beldavik.module.hi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.HiDetailBean;
import com.beldavik.util.TimeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class ChangeOrderAdapter extends SuperBaseAdapter<HiDetailBean.RoomOrderBean> {

    private OnOrderItemClickListener mOnOrderItemClickListener;

    public ChangeOrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, HiDetailBean.RoomOrderBean item, int position) {
        TextView hotelname = holder.getView(R.id.tv_hotel_name);
        TextView hotelDate = holder.getView(R.id.tv_hotel_date);
        CheckBox checkBox = holder.getView(R.id.cb_select);
        // Recycled row views keep whatever state an earlier tap left, so the color and checkbox
        // are reset here before the new item is shown.
        hotelname.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
        checkBox.setChecked(false);
        hotelDate.setVisibility(View.VISIBLE);
        hotelname.setText(item.hotelName);
        hotelDate.setText(TimeUtils.millis2StringCMR(item.checkIn) + " — " + TimeUtils.millis2StringCMR(item.checkOut) + " 房间号：" + item.roomName);
        // The highlight is applied only when a listener is registered, and the lambda captures the
        // position passed to this bind.
        holder.setOnClickListener(R.id.rl_main, v -> {
            if (mOnOrderItemClickListener != null) {
                checkBox.setChecked(true);
                hotelname.setTextColor(ContextCompat.getColor(mContext, R.color.cFFFF8B00));
                mOnOrderItemClickListener.onItemClick(position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        View view_line = holder.getView(R.id.view_line);
        // The divider under the row is hidden only for the final item in mData, so the list ends
        // without a trailing line.
        if (position == mData.size() - 1) {
            view_line.setVisibility(View.GONE);//最后一个
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, HiDetailBean.RoomOrderBean item) {
        return R.layout.item_hi_change_order;
    }

    public void setOnOrderItemClickListener(OnOrderItemClickListener onOrderItemClickListener) {
        mOnOrderItemClickListener = onOrderItemClickListener;
    }

    public interface OnOrderItemClickListener {
        void onItemClick(int position);
    }

}
