/*
 * Shows coupons the user can pick. Each card is drawn by CouponView.setSelectData with the
 * default-selected id and the isUser flag. getSelectedCouponId turns a list position into a coupon
 * id using an offset of one.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;

import com.beldavik.R;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.member.widget.CouponView;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class CouponSelectAdapter extends SuperBaseAdapter<CouponModel> implements View.OnClickListener {
    private String mDefaultSelect;//默认选中
    /**
     * Stays false when the three-argument constructor is used; passed to every row.
     */
    private boolean isUser;

    public CouponSelectAdapter(Context context, List<CouponModel> list , String defaultSelect) {
        super(context, list);
        this.mDefaultSelect = defaultSelect;
    }

    /**
     * Reads the item at position minus one. For example, position 3 returns the couponId of item
     * 2, so position must be at least 1.
     */
    public String getSelectedCouponId(int position) {
        return getItem(position - 1).couponId;
    }

    @Override
    protected int getItemViewLayoutId(int viewType, CouponModel couponModel) {
        return R.layout.item_coupon;
    }

    @Override
    protected void convert(BaseViewHolder holder, CouponModel couponModel, int position) {
        CouponView couponView = (CouponView) holder.getView(R.id.root_coupon);
        couponView.setSelectData(couponModel, mDefaultSelect , isUser);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Same as the three-argument constructor, and also sets the isUser flag passed to each card.
     */
    public CouponSelectAdapter(Context context, List<CouponModel> list , String defaultSelect , boolean isUser) {
        super(context, list);
        this.mDefaultSelect = defaultSelect;
        this.isUser = isUser;
    }
}
