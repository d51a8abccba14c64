/*
 * Shows a one-line strip of up to three coupon labels, and opens a dialog listing every coupon
 * when the coupons label is tapped. setData fills the strip and passes the full list to a dialog
 * that is created on first need. onClick reuses that same dialog, and both paths create it if it
 * is missing, so either call order works. A tap while no user info is stored goes to the
 * registered refresh listener instead. setData relies on onFinishInflate having already looked up
 * the flow layout.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.db.UserCenter;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.hotel.widget.dialog.DetailCouponsDialog;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class DetailCouponsView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private FlowLayout mCouponsFl;
    private DetailCouponsDialog mDetailCouponsDialog;
    private IRefreshListener mListener;

    public DetailCouponsView(Context context) {
        this(context, null);
    }

    public DetailCouponsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailCouponsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        // The coupons label is the only tap target this view wires up.
        findViewById(R.id.coupons_tv).setOnClickListener(this);

        mCouponsFl = findViewById(R.id.coupons_fl);
        mCouponsFl.setMaxLine(1);
        mCouponsFl.setHorizontalSpacing(SizeUtils.dp2px(4));
        super.onFinishInflate();
    }

    /**
     * Builds one coupon chip: 10sp bold text with 5dp horizontal and 3dp vertical padding on a
     * rounded background. A new TextView is made for every coupon shown.
     */
    private View getTextView(String text) {
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setTextColor(mContext.getResources().getColor(R.color.cFFF25555));
        textView.getPaint().setFakeBoldText(true);
        textView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(3), SizeUtils.dp2px(5), SizeUtils.dp2px(3));
        textView.setBackgroundResource(R.drawable.shape_fffff0f0_round_4);
        textView.setText(text);
        return textView;
    }

    @LoginFilter
    private void refresh() {
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    @Override
    @FastClickFilter
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.coupons_tv) {
            // An empty user info string counts as logged out, so the dialog is never shown to such
            // a user.
            if (TextUtils.isEmpty(UserCenter.getInstance(mContext.getApplicationContext()).getUserInfo())) {
                refresh();
            } else {
                if (mDetailCouponsDialog == null) {
                    mDetailCouponsDialog = new DetailCouponsDialog(mContext);
                }
                mDetailCouponsDialog.show();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A null or empty list hides the whole view and leaves the dialog's previous data untouched.
     */
    public void setData(ArrayList<CouponModel> couponModels) {
        if (couponModels == null || couponModels.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Clearing first keeps repeated setData calls from stacking old chips before the new ones.
        mCouponsFl.removeAllViews();
        // Five coupons give three chips, while the dialog below still receives all five.
        int showCount = Math.min(3, couponModels.size());
        for (int i = 0; i < showCount; i++) {
            mCouponsFl.addView(getTextView(couponModels.get(i).content));
        }

        if (mDetailCouponsDialog == null) {
            mDetailCouponsDialog = new DetailCouponsDialog(mContext);
        }
        mDetailCouponsDialog.setData(couponModels);
    }

    public interface IRefreshListener {
        void onRefresh();
    }

    public void setRefreshListener(IRefreshListener listener) {
        mListener = listener;
    }
}
