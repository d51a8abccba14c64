/*
 * Shows the rooms of an order as selectable rows, marking the room passed to setCurrentData with a
 * checked box and a bold name. setCurrentData must be called before rows are bound, because
 * convert compares every item against that room with equals. A tap checks the row, turns its name
 * orange and hands the position to the registered listener. Other rows keep their state until they
 * are rebound.
 */
package com.beldavik.module.hi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.HiHomeBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class ChangeRoomAdapter extends SuperBaseAdapter<HiHomeBean.OrderInfosBean.RoomCustomerListBean> {

    private OnRoomItemClickListener mOnRoomItemClickListener;
    /**
     * Room treated as selected. It is matched against items with equals, so the item bean's equals
     * decides which row is checked.
     */
    private HiHomeBean.OrderInfosBean.RoomCustomerListBean mCurrentRoom;

    public ChangeRoomAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, HiHomeBean.OrderInfosBean.RoomCustomerListBean item, int position) {
        TextView hotelname = holder.getView(R.id.tv_hotel_name);
        CheckBox checkBox = holder.getView(R.id.cb_select);
        hotelname.setText(item.getOrderRoomNo());
        // Both branches set the same color, so a row tinted orange by an earlier tap returns to
        // the default color when it is rebound.
        if (mCurrentRoom.equals(item)) {
            checkBox.setChecked(true);
            hotelname.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
            hotelname.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            checkBox.setChecked(false);
            hotelname.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
            hotelname.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Without a registered listener the tap changes nothing on screen and is only tracked.
        holder.setOnClickListener(R.id.rl_main, v -> {
            if (mOnRoomItemClickListener != null) {
                checkBox.setChecked(true);
                hotelname.setTextColor(ContextCompat.getColor(mContext, R.color.cFFFF8B00));
                mOnRoomItemClickListener.onItemClick(position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        View view_line = holder.getView(R.id.view_line);
        // Only the final row hides its divider, and every other row shows it.
        if (position == mData.size() - 1) {
            view_line.setVisibility(View.GONE);//最后一个
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, HiHomeBean.OrderInfosBean.RoomCustomerListBean item) {
        return R.layout.item_hi_change_room;
    }

    public void setCurrentData(HiHomeBean.OrderInfosBean.RoomCustomerListBean currentRoom) {
        mCurrentRoom = currentRoom;
    }

    public void setOnRoomItemClickListener(OnRoomItemClickListener onRoomItemClickListener) {
        mOnRoomItemClickListener = onRoomItemClickListener;
    }

    public interface OnRoomItemClickListener {
        void onItemClick(int position);
    }
}
