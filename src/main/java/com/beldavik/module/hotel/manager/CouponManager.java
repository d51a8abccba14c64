/*
 * Tracks which coupon applies to a hotel room order and keeps one coupon row in the layout in step
 * with that choice. dealView binds the row's views and click handler, then setCouponModel rebuilds
 * the usable and unusable lists from the order result, preselects the first usable entry and asks
 * the listener to recompute the price. A row click passes the current coupon id to the listener,
 * and the chosen id comes back through onActivityResult, which looks it up in the usable list.
 * dealView must run before onActivityResult or updateRl, since both touch the bound views.
 */
package com.beldavik.module.hotel.manager;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.model.member.CouponModel;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CouponManager implements View.OnClickListener {
    public ICouponClickListener mListener;
    private TextView mCouponTv;
    private TextView mNameTv;
    private int mFirstOrder; //首单标识 1:显示首单
    /**
     * Amount is in fen, so 500 displays as 5.
     */
    private int mFirstOrderDiscount;//首单减免金额(单位分)

    public CouponModel mCouponModel;

    /**
     * "-2" means no coupon is selected; clear and the selection result both use it.
     */
    public String mCouponId = "-2";

    public ArrayList<CouponModel> mCouponModelList = new ArrayList<>();
    public ArrayList<CouponModel> mUnCouponModelList = new ArrayList<>();

    private boolean isFromHotelContinue=false;
    private RelativeLayout mRl;

    private Context mContext;

    public CouponManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The pseudo-coupon with id "-1" lets the first-order reduction sit in the usable list and be
     * picked like a real coupon.
     */
    private CouponModel getFirstCoupon() {
        CouponModel model = new CouponModel();
        model.couponId = "-1";
        model.preferentialWay = -1;
        model.preferentialName = "首单减免";//本地构造
        model.reducedPrice = mFirstOrderDiscount;//(单位分)
        return model;
    }

    /**
     * Each branch currently yields a 41dp row height and 13sp text; the branches differ only in
     * how the height sum is written.
     */
    private void updateRl(boolean isselected) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRl.getLayoutParams();
        if (isselected) {
            layoutParams.height = SizeUtils.dp2px(13 + 28);
            mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mCouponTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else {
            if(isFromHotelContinue){
                layoutParams.height = SizeUtils.dp2px(13 + 28);
                mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                mCouponTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }else {
                layoutParams.height = SizeUtils.dp2px(8 + 16 + 17);
                mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                mCouponTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }

        }
        mRl.setLayoutParams(layoutParams);
    }

    /**
     * Resets only the state, not the views; setCouponModel or onActivityResult refreshes the row
     * afterwards.
     */
    public void clear() {
        mCouponId = "-2";
        mCouponModel = null;
        mCouponModelList.clear();
        mUnCouponModelList.clear();
        mFirstOrder = 0;
        mFirstOrderDiscount = 0;
    }

    public void dealView(RelativeLayout youhui_layout, RoomOrderResultBean roomOrderResultBean) {
        mRl = youhui_layout;
        mCouponTv = (TextView) youhui_layout.findViewById(R.id.youhui_item_tv);
        mNameTv = (TextView) youhui_layout.findViewById(R.id.youhuiquan_tv);
        mRl.setOnClickListener(this);
        setCouponModel(roomOrderResultBean);
    }

    /**
     * Returns the reduction in fen, or 0 with no selection; a first-order discount of 1000 returns
     * 1000.
     */
    public long getDisCountCoupon() {
        return mCouponModel != null ? mCouponModel.reducedPrice : 0l;
    }

    /**
     * data must be non-null. mCouponId is replaced before the lookup, so an id matching no usable
     * coupon changes mCouponId but leaves mCouponModel and the row text as they were.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCouponId = data.getStringExtra("SELECT_COUPON");
        if ("-2".equals(mCouponId)) {
            mCouponModel = null;
            mCouponTv.setHint(R.string.unuse_coupon);
            updateRl(false);
            mCouponTv.setText("");
            return;
        }
        for (CouponModel couponModel : mCouponModelList) {
            if (mCouponId.equals(couponModel.couponId)) {
                mCouponModel = couponModel;
                updateRl(true);
                // Converts fen to yuan for display: a reducedPrice of 1250 divided by 100 gives
                // "12.5".
                mCouponTv.setText(mContext.getString(R.string.coupon_money, String.valueOf(new BigDecimal(mCouponModel.reducedPrice).divide(new BigDecimal(100)))));
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the coupon row triggers the listener; the tracking call below runs for any clicked
        // view.
        switch (v.getId()) {
            case R.id.youhui_layout:
                MobclickAgent.onEvent(mContext, "HBooking_Coupon.Click");
                if (mListener != null) {
                    mListener.onClick(mCouponId);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCouponClickListener(ICouponClickListener listener) {
        mListener = listener;
    }

    /**
     * The first-order pseudo-coupon is added before the server's usable coupons, so when
     * mFirstOrder is 1 it becomes the default choice. The usable list is read without a null
     * check, while a null unusable list is skipped.
     */
    public void setCouponModel(RoomOrderResultBean roomOrderResultBean) {
        mFirstOrder = roomOrderResultBean.getFirstOrder();
        mCouponModelList.clear();
        mUnCouponModelList.clear();
        mCouponModel = null;
        mFirstOrderDiscount = roomOrderResultBean.getFirstOrderDiscount();
        if (mFirstOrder == 1) {
            mCouponModelList.add(getFirstCoupon());
        }
        mCouponModelList.addAll(roomOrderResultBean.getUsableCouponList());
        if (roomOrderResultBean.getUnusableCouponList() != null) {
            mUnCouponModelList.addAll(roomOrderResultBean.getUnusableCouponList());
        }
        if (!mCouponModelList.isEmpty()) {
            mCouponModel = mCouponModelList.get(0);
        }
        if (mCouponModel != null) {
            mCouponId = mCouponModel.couponId;
            mCouponTv.setText(mContext.getString(R.string.coupon_money, new BigDecimal(mCouponModel.reducedPrice).divide(new BigDecimal(100))));
            updateRl(true);
        } else {
            mCouponTv.setText("");
            mCouponTv.setHint(mContext.getResources().getString(R.string.no_use_coupon));
            updateRl(false);
        }
        // onUpdateMoney lets the listener read the new getDisCountCoupon value.
        if (mListener != null) {
            mListener.onUpdateMoney();
        }
    }

    /**
     * onClick receives the coupon id currently selected, and onUpdateMoney fires after each
     * rebuild of the lists.
     */
    public interface ICouponClickListener {
        void onClick(String couponId);

        void onUpdateMoney();
    }

    /**
     * Takes effect at the next updateRl call, so it should be set before dealView.
     */
    public void setFromHotelContinue(boolean fromHotelContinue) {
        isFromHotelContinue = fromHotelContinue;
    }
}
