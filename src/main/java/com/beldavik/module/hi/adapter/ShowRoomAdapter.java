/*
 * Shows each room of an order as one item_hi_show_room row, writing the order room number into the
 * tv_hotel_name text and hiding the separator line under the last row.
 */
package com.beldavik.module.hi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.HiHomeBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class ShowRoomAdapter extends SuperBaseAdapter<HiHomeBean.OrderInfosBean.RoomCustomerListBean> {

    public ShowRoomAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, HiHomeBean.OrderInfosBean.RoomCustomerListBean item, int position) {
        TextView tvHotelName = (TextView) holder.getView(R.id.tv_hotel_name);
        tvHotelName.setText(item.getOrderRoomNo());
        View viewLine = holder.getView(R.id.view_line);
        // Visibility is set in both branches so that a recycled holder does not carry a hidden
        // line into a middle row. With four rooms, only position 3 hides its line.
        if(position == mData.size()-1){
            viewLine.setVisibility(View.GONE);
        }else{
            viewLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, HiHomeBean.OrderInfosBean.RoomCustomerListBean item) {
        return R.layout.item_hi_show_room;
    }
}
