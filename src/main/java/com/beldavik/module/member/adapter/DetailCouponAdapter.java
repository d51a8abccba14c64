/*
 * Lists coupons on a detail page and lets the user claim them. setData takes the caller's list,
 * and convert sets margins by position, formats the amount by preferentialWay and wires the claim
 * button to the IReceiveCoupon listener. After a claim, updateItemId marks the matching coupon as
 * received and redraws only that row, which switches its button to the received look and clears
 * the handler. mList is null until setData is called, so setData must come before the list is
 * counted or bound.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.util.SizeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 详情优惠券列表
 */
public class DetailCouponAdapter extends SimpleBaseAdapter {
    /**
     * The caller's own list. updateItemId changes receiveStatus on these shared objects.
     */
    private ArrayList<CouponModel> mList;

    public IReceiveCoupon mListener;


    public DetailCouponAdapter(Context context, IReceiveCoupon listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object position) {
        return R.layout.item_detail_coupon;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object model, int position) {
        // Margins are set on every bind because a recycled view keeps the layout params of its
        // last row.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((RelativeLayout) holder.getView(R.id.root_coupon)).getLayoutParams();
        // The first row gets 16dp on top and 4dp below, the last row 4dp and 40dp, and other rows
        // 4dp on both sides. In a one-item list the first branch wins, so the bottom margin is
        // 4dp.
        if (position == 0) {
            layoutParams.topMargin = SizeUtils.dp2px(16);
            layoutParams.bottomMargin = SizeUtils.dp2px(4);
        } else if (position == mList.size() - 1) {
            layoutParams.topMargin = SizeUtils.dp2px(4);
            layoutParams.bottomMargin = SizeUtils.dp2px(40);
        } else {
            layoutParams.topMargin = SizeUtils.dp2px(4);
            layoutParams.bottomMargin = SizeUtils.dp2px(4);
        }
        CouponModel couponModel = this.mList.get(position);
        holder.setText(R.id.date_tv, couponModel.desc);
        holder.setText(R.id.title_tv, couponModel.name);
        holder.setText(R.id.desc_tv, couponModel.rules);
        TextView money = (TextView) holder.getView(R.id.money_tv);
        TextView need = (TextView) holder.getView(R.id.coupons_need_tv);
        need.setText(couponModel.limitDesc);
        BigDecimal bigDecimal;

        // Way 1 shows a cash amount: discountAmount divided by 100, so 1050 shows "10.5" and 1000
        // shows "10". Text longer than four characters uses size 22, so "10.5" gets 28 and "100.5"
        // gets 22.
        if (couponModel.preferentialWay == 1) {
            holder.setVisible(R.id.unit_tv, true);
            holder.setVisible(R.id.tv_zhe, false);
            bigDecimal = new BigDecimal(couponModel.discountAmount).divide(new BigDecimal(100));
            if (bigDecimal.toString().length() > 4) {
                money.setTextSize(22);
            } else {
                money.setTextSize(28);
            }
            money.setText(String.valueOf(bigDecimal));
        } else if (couponModel.preferentialWay == 2) {
            holder.setVisible(R.id.unit_tv, false);
            holder.setVisible(R.id.tv_zhe, true);
            // Way 2 shows a discount figure. discountAmount is divided by 100 as a long, then by
            // 10 again when the result is a multiple of 10. For example, 9000 gives 90 and then
            // shows 9, 8500 shows 85, and 8550 also shows 85 because the remainder is dropped.
            long zhe = couponModel.discountAmount / 100L;
            if (zhe % 10L == 0L) {
                UiUtils.showText(money, zhe / 10L + "");
            } else {
                UiUtils.showText(money, zhe + "");
            }
        } else if (couponModel.preferentialWay == 3) {
            holder.setVisible(R.id.unit_tv, false);
            holder.setVisible(R.id.tv_zhe, true);
            // Way 3 puts the room-night count with its suffix in tv_zhe and shows the mian string
            // as the amount.
            holder.setText(R.id.tv_zhe, String.format("%d晚",couponModel.roomNight));
            UiUtils.showText(money, mContext.getResources().getString(R.string.mian));
        }
        TextView getCoupon = (TextView) holder.getView(R.id.get_coupon_tv);
        // A receiveStatus of 1 means the coupon has already been received. Only unreceived rows
        // get a click handler; received rows have any old handler cleared.
        updateGetCouponView(getCoupon, couponModel.receiveStatus == 1);
        if (couponModel.receiveStatus != 1) {
            // The lambda captures this bind's couponModel, so each click claims the coupon
            // currently shown in the row.
            getCoupon.setOnClickListener(v -> {
                receiveCoupon(couponModel);
            });
        } else {
            getCoupon.setOnClickListener(null);
        }
    }

    /**
     * With no listener set, a claim click does nothing.
     */
    private void receiveCoupon(CouponModel couponModel) {
        if (mListener != null) {
            mListener.receive(couponModel);
        }
    }

    /**
     * state true gives the received look with the grey background; false gives the claim look.
     */
    private void updateGetCouponView(TextView getCoupon, boolean state) {
        int textColor;
        int drawableResId;
        String text;
        if (state) {
            drawableResId = R.drawable.shape_fff3f3f3_corner_17;
            textColor = mContext.getResources().getColor(R.color.black_level_three);
            text = "领取成功";
        } else {
            drawableResId = R.drawable.shape_ffd919_corner_17;
            textColor = mContext.getResources().getColor(R.color.black_level_one);
            text = "立即领取";
        }
        getCoupon.setBackgroundResource(drawableResId);
        getCoupon.setTextColor(textColor);
        getCoupon.setText(text);
    }


    @Override
    protected int getContentItemCount() {
        return this.mList.size();
    }

    @Override
    protected Object getItem(int position) {
        return this.mList.get(position);
    }

    public interface IReceiveCoupon {
        void receive(CouponModel couponModel);
    }

    /**
     * Keeps the list reference without copying it and redraws every row.
     */
    public void setData(ArrayList<CouponModel> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Marks only the first coupon whose id matches and redraws just that row. With no match,
     * nothing changes.
     */
    public void updateItemId(long id) {
        for (int i = 0; i < this.mList.size(); i++) {
            if (id == this.mList.get(i).id) {
                this.mList.get(i).receiveStatus = 1;
                this.notifyItemChanged(i);
                break;
            }
        }
    }
}
