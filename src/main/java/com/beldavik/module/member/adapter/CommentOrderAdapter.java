/*
 * Binds orders that are waiting for a review into list rows and gives each row a button that opens
 * the review screen. Data comes in through addDatas, which appends, or through setDatas, which
 * swaps in the caller's list. getContentItemCount and getItem both read that same mDatas list.
 * convert shows a hotel order if one is set, otherwise a tour order. The constructor's context is
 * cast to Activity when a button is clicked, so it must be an Activity.
 */
package com.beldavik.module.member.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.beldavik.R;
import com.beldavik.model.member.HotelOrderBean;
import com.beldavik.model.member.OrderListBean;
import com.beldavik.model.member.TourOrderBean;
import com.beldavik.model.play.CommentAddOrEditInitBean;
import com.beldavik.module.member.activity.FillOrEditCommentsActivity;
import com.beldavik.util.TimeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 点评列表
 */
public class CommentOrderAdapter extends SimpleBaseAdapter {
    /**
     * Backing list read by getContentItemCount and getItem. After setDatas this field holds the
     * caller's list itself, so later addDatas calls append into that caller-owned list.
     */
    private List<OrderListBean> mDatas = new ArrayList<>();

    private Context mContext;

    public CommentOrderAdapter(Context context) {
        super(context);
        this.mContext = context;

    }

    public void addDatas(List<OrderListBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object model, int position) {
        // The row is read from mDatas through getItem; the model parameter is not used.
        OrderListBean bean = (OrderListBean) getItem(position);
        if (bean != null) {
            HotelOrderBean hotelOrder = bean.hotelOrder;
            TourOrderBean tourOrder = bean.tourOrder;
            // The hotel order wins: when both orders are set, only the hotel fields are bound.
            if (hotelOrder != null) {
                holder.setText(R.id.hotel_name_tv, hotelOrder.hotelName);
                // The date_to_date format gets three values: the check-in time and the check-out
                // time, both formatted by TimeUtils, then the night count.
                holder.setText(R.id.date_tv, mContext.getString(R.string.date_to_date,
                        TimeUtils.millis2StringYMROther(hotelOrder.checkIn),
                        TimeUtils.millis2StringYMROther(hotelOrder.checkOut), hotelOrder.nightNum));
                holder.getView(R.id.goto_comment_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The constructor takes the basic order fields with false as its last
                        // flag. The lines below then add the hour-room details and set checkIn
                        // again.
                        CommentAddOrEditInitBean commentAddOrEditInitBean = new CommentAddOrEditInitBean(
                                hotelOrder.orderNo,
                                hotelOrder.hotelName,
                                hotelOrder.layoutName,
                                hotelOrder.checkIn,
                                hotelOrder.checkOut,
                                hotelOrder.nightNum,
                                false);
                        commentAddOrEditInitBean.isHourRoom = hotelOrder.isHourRoom();
                        commentAddOrEditInitBean.checkIn = hotelOrder.checkIn;
                        commentAddOrEditInitBean.checkTime = hotelOrder.checkTime;
                        commentAddOrEditInitBean.checkHour = hotelOrder.checkHour;
                        // Opens the review screen and then finishes the hosting activity; the cast
                        // throws if mContext is not an Activity.
                        FillOrEditCommentsActivity.startActivity(mContext, commentAddOrEditInitBean);
                        ((Activity) mContext).finish();
                    }
                });
            } else if (tourOrder != null) {
                holder.setText(R.id.hotel_name_tv, tourOrder.productName);
                holder.setText(R.id.date_tv, mContext.getString(R.string.play_order_travel_data,
                        TimeUtils.millis2StringYMROther(tourOrder.travelDate)));
                holder.getView(R.id.goto_comment_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tour orders open their own review screen through gotoComment and then
                        // finish the hosting activity the same way.
                        tourOrder.gotoComment(mContext);
                        ((Activity) mContext).finish();
                    }
                });
            }
        }
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    protected Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object position) {
        return R.layout.comment_order_item_layout;
    }

    /**
     * The old list is cleared only when it is a different object, because clearing the same object
     * would empty result too. After that, result itself becomes the backing list and is not
     * copied, so the caller's later edits show here. A null result makes getContentItemCount
     * throw.
     */
    public void setDatas(List<OrderListBean> result) {
        if (this.mDatas != result) {
            this.mDatas.clear();
        }
        mDatas = result;
        notifyDataSetChanged();
    }
}
