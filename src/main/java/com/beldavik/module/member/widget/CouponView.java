/*
 * Fills one coupon card from a CouponModel in two modes: setMyData binds a coupon-list row styled
 * as used, expired or usable, and setSelectData binds a chooser row with a check mark or a refusal
 * reason. onFinishInflate must run before either bind, because it looks up the child views and
 * saves the normal text colors that setMyData restores after setGrayColor has overwritten them.
 * Whether the rules panel is open is stored on the CouponModel itself, which reaches onClick
 * through the tag of the rules header, so a recycled card shows the state of the coupon it now
 * holds. Money fields in the model are divided by 100 before display.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;

public class CouponView extends RelativeLayout implements View.OnClickListener {
    private TextView mNametTv, mDescTv, mTimeTv, mRmbTv, mMountTv, mHowUseTv, mZheTv, mUseViewTv, mRulesTv, mStateTV;
    private ImageView mStatusIv, mCheckStateIV, mArrow;
    /**
     * Divisor used only by the preferentialWay -1 branch of setSelectData; the float literal is
     * widened to double.
     */
    private static final double UNIT = 100f;
    private RelativeLayout mRulesRl;
    private LinearLayout mDescLl;
    /**
     * Kept from the constructor to resolve drawables, colors and strings during binding.
     */
    private Context mContext;
    private RelativeLayout mOprationRl;
    /**
     * Parallel arrays: mNormalColors[i] is the text color mGrayTvs[i] had at inflate time,
     * captured before any bind changes it.
     */
    private TextView[] mGrayTvs;
    private ColorStateList[] mNormalColors;
    /**
     * Receives the position passed to setMyData when the operation area of a usable row is tapped.
     */
    public interface OnUserCoupon {
        void onUser(int position);
    }

    /**
     * Null until setOnUserCoupon is called; the row click checks for null, so taps before then do
     * nothing but tracking.
     */
    private OnUserCoupon mOnUserCoupon;

    public void setOnUserCoupon(OnUserCoupon mOnUserCoupon) {
        this.mOnUserCoupon = mOnUserCoupon;
    }

    public CouponView(Context context) {
        // Both shorter constructors chain down to the three-argument one, so mContext is set on
        // every path.
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * In this class only mRulesRl registers this listener. It relies on setMyData having tagged
     * mRulesRl with the model, then flips the panel, the arrow and the model's isOpenRules
     * together so a later bind redraws the same state.
     */
    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_opration_rules) {
            CouponModel couponModel = (CouponModel) mRulesRl.getTag();
            if (couponModel.isOpenRules) {
                mDescLl.setVisibility(GONE);
                mArrow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_down));
                couponModel.isOpenRules = false;
                SensorsUtils.appClick("优惠券列表", "查看使用详情");
            } else {
                mDescLl.setVisibility(VISIBLE);
                mArrow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_up));
                couponModel.isOpenRules = true;
                SensorsUtils.appClick("优惠券列表", "收起使用详情");
            }
        }
        // Runs for every click that reaches this method, whether or not the id matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onFinishInflate() {
        // The layout must contain every id looked up here; the fields stay unset until this runs,
        // so binding only works on an inflated card.
        super.onFinishInflate();
        mNametTv = findViewById(R.id.tv_coupon_name);
        mDescTv = findViewById(R.id.tv_coupon_desc);
        mTimeTv = findViewById(R.id.tv_coupon_time);
        mRmbTv = findViewById(R.id.tv_rmb);
        mMountTv = findViewById(R.id.tv_mount);
        mZheTv = findViewById(R.id.tv_zhe);
        mHowUseTv = findViewById(R.id.tv_how_use);
        mUseViewTv = findViewById(R.id.tv_use_view);
        mStatusIv = findViewById(R.id.iv_status);
        mCheckStateIV = findViewById(R.id.iv_check_status);
        mRulesRl = findViewById(R.id.rl_opration_rules);
        mRulesTv = findViewById(R.id.iv_opration_rules);
        mStateTV = findViewById(R.id.tv_coupon_state);
        mArrow = findViewById(R.id.iv_rules_arrow);
        mRulesRl.setOnClickListener(this);
        mDescLl = findViewById(R.id.ll_desc);
        mOprationRl = findViewById(R.id.rl_opration);
        // Same seven views and order that setGrayColor greys. The colors are saved here, once, so
        // usable rows can undo the grey on a recycled card.
        mGrayTvs = new TextView[]{mRmbTv, mMountTv, mZheTv, mHowUseTv, mNametTv, mTimeTv, mRulesTv};
        mNormalColors = new ColorStateList[mGrayTvs.length];
        for (int i = 0; i < mGrayTvs.length; i++) {
            mNormalColors[i] = mGrayTvs[i].getTextColors();
        }
    }

    /**
     * Overwrites the colors of the mGrayTvs views with one fixed color. Only the usable branch of
     * setMyData restores them from mNormalColors.
     */
    public void setGrayColor() {
        mRmbTv.setTextColor(ContextCompat.getColor(mContext, R.color.c999999));
        mMountTv.setTextColor(ContextCompat.getColor(mContext, R.color.c999999));
        mZheTv.setTextColor(ContextCompat.getColor(mContext, R.color.c999999));
        mHowUseTv.setTextColor(ContextCompat.getColor(mContext, R.color.c999999));
        mNametTv.setTextColor(ContextCompat.getColor(mContext, R.color.c999999));
        mTimeTv.setTextColor(ContextCompat.getColor(mContext, R.color.c999999));
        mRulesTv.setTextColor(ContextCompat.getColor(mContext, R.color.c999999));
    }

    /**
     * type picks the state: type 1 (type + 1 == 2) is used, type 2 is expired, any other value is
     * usable. position is captured by the row click listener built for usable rows.
     */
    public void setMyData(CouponModel couponModel, int type, final int position) {
        mCheckStateIV.setVisibility(View.GONE);
        UiUtils.showText(mNametTv, couponModel.name);
        UiUtils.showText(mDescTv, couponModel.rules);
        UiUtils.showText(mTimeTv, couponModel.desc);
        // Hidden first, then set again below from isOpenRules, so the panel's final visibility
        // always follows the model.
        mDescLl.setVisibility(View.GONE);
        // Lets onClick find and flip the exact model shown on this card.
        mRulesRl.setTag(couponModel);
        if (!couponModel.isOpenRules) {
            mDescLl.setVisibility(GONE);
            mArrow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_down));
        } else {
            mDescLl.setVisibility(VISIBLE);
            mArrow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_up));
        }

        int preferentialWay = couponModel.preferentialWay;
        if (preferentialWay == 1) { //￥
            mRmbTv.setVisibility(View.VISIBLE);
            mZheTv.setVisibility(View.GONE);
            // Dividing by 100 always ends in a finite decimal, so divide needs no rounding mode:
            // 1550 gives 15.5, 2000 gives 20.
            BigDecimal bigDecimal = new BigDecimal(couponModel.discountAmount);
            BigDecimal divide = bigDecimal.divide(new BigDecimal(100));
            // Longer amounts get a smaller font: "100.5" has five characters and drops to 22,
            // "15.5" stays at 28.
            if (String.valueOf(divide).length() > 4) {
                mMountTv.setTextSize(22);
            } else {
                mMountTv.setTextSize(28);
            }
            UiUtils.showText(mMountTv, divide + "");
            // A threshold of zero or less shows the no-threshold text. Otherwise integer division
            // drops cents, so 9950 shows as 99.
            if (couponModel.reachAmount <= 0) {
                UiUtils.showText(mHowUseTv, "无门槛");
            } else {
                UiUtils.showText(mHowUseTv, String.format(mContext.getResources().getString(R.string.follow_use_coupon), couponModel.reachAmount / 100 + ""));
            }

        } else if (preferentialWay == 2) { //%折扣
            mRmbTv.setVisibility(View.GONE);
            mZheTv.setVisibility(View.VISIBLE);
            // The amount is divided by 100, and divided by 10 again when it ends in zero: 8000
            // gives 80 and shows "8", while 8500 gives 85 and shows "85".
            long yushu = couponModel.discountAmount / 100;
            if (yushu % 10 == 0) {
                UiUtils.showText(mMountTv, yushu / 10 + "");
            } else {
                UiUtils.showText(mMountTv, yushu + "");
            }

            if (couponModel.reachAmount <= 0) {
                UiUtils.showText(mHowUseTv, "无门槛");
            } else {
                UiUtils.showText(mHowUseTv, String.format(mContext.getResources().getString(R.string.follow_use_coupon), couponModel.reachAmount / 100 + ""));
            }

        } else if (preferentialWay == 3) { //满晚减免
            mRmbTv.setVisibility(View.GONE);
            // The night count goes in the mZheTv slot beside the fixed free text. The maximum
            // nightly price is divided by 100 for the usage line.
            UiUtils.showText(mZheTv, String.format("%d晚", couponModel.roomNight));
            UiUtils.showText(mMountTv, mContext.getResources().getString(R.string.mian));
            UiUtils.showText(mHowUseTv, String.format(mContext.getResources().getString(R.string.free_checkin_max_price),
                    String.valueOf(couponModel.maxRoomNightPrice / 100)));
        }

        // A recycled card may still hold the listener of an earlier usable row, so it is removed
        // before the state branch runs.
        mOprationRl.setOnClickListener(null);
        if (type + 1 == 2) { //已使用
            // Used and expired rows share the grey text and the status stamp, and differ only in
            // the drawable.
            setGrayColor();
            mStatusIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_coupon_used));
            mStatusIv.setVisibility(View.VISIBLE);
            mUseViewTv.setVisibility(View.GONE);
            mStateTV.setVisibility(View.GONE);
        } else if (type + 1 == 3) { //已过期
            setGrayColor();
            mStatusIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_coupon_expire));
            mStatusIv.setVisibility(View.VISIBLE);
            mUseViewTv.setVisibility(View.GONE);
            mStateTV.setVisibility(View.GONE);
        } else {
            mStatusIv.setVisibility(View.GONE);
            mUseViewTv.setVisibility(View.VISIBLE);
            // Undoes any grey left by an earlier bind of this recycled card.
            for (int i = 0; i < mGrayTvs.length; i++) {
                mGrayTvs[i].setTextColor(mNormalColors[i]);
            }
            // The listener is set again on every bind so the callback gets this row's position;
            // used and expired rows have no listener.
            mOprationRl.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (mOnUserCoupon != null) {
                        mOnUserCoupon.onUser(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // 1 shows the NEW badge and 2 the expiring-soon badge, each with its own background.
            // Any other value hides the badge.
            int lable = couponModel.lable;
            if (1 == lable) { //new
                mStateTV.setText("NEW");
                mStateTV.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ffbf00_ff9000_0_12));
                mStateTV.setVisibility(View.VISIBLE);
            } else if (2 == lable) { //即将到期
                mStateTV.setText("即将到期");
                mStateTV.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_ff6d28_fe4809_0_12));
                mStateTV.setVisibility(View.VISIBLE);
            } else {
                mStateTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 选中优惠券状态显示
     *
     * @param couponModel  优惠券
     * @param couponId     选中优惠券ID
     * @param isAllowCoupn 是否允许使用
     */
    public void setSelectData(CouponModel couponModel, String couponId, boolean isAllowCoupn) {
        // Hides the list-mode widgets, the rules header among them, so onClick's rules toggle
        // cannot be reached in this mode.
        mStatusIv.setVisibility(View.GONE);
        mUseViewTv.setVisibility(View.GONE);
        mRulesRl.setVisibility(View.GONE);
        mStateTV.setVisibility(GONE);
        if (isAllowCoupn) {
            mDescLl.setVisibility(GONE);
            mCheckStateIV.setVisibility(View.VISIBLE);
            mCheckStateIV.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_coupon_select));

            // The model's couponId must be non-null. A null couponId argument never matches, so
            // every row shows the unselected mark.
            if (couponModel.couponId.equals(couponId)) {
                mCheckStateIV.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_chose));
            } else {
                mCheckStateIV.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_chose_disable));
            }
        } else {
            // Rows that cannot be used are greyed and show couponModel.reason in red in the
            // description area, which stays visible. Nothing in this method restores the colors.
            setGrayColor();
            mDescLl.setVisibility(View.VISIBLE);
            mCheckStateIV.setVisibility(View.GONE);
            UiUtils.showText(mDescTv, couponModel.reason);
            mDescTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFFFF1919));
        }

        // Chooser rows take their title from preferentialName, not from name as in setMyData.
        UiUtils.showText(mNametTv, couponModel.preferentialName);
        UiUtils.showText(mTimeTv, couponModel.desc);

        int preferentialWay = couponModel.preferentialWay;
        // -1 appears only in this mode: reducedPrice is divided by UNIT, formatted by
        // CommonUtils.doubleToString and paired with the first-order usage text.
        if (preferentialWay == -1) {
            mRmbTv.setVisibility(View.VISIBLE);
            mZheTv.setVisibility(View.GONE);
            double reducedPriceToDouble = couponModel.reducedPrice;
            String amount = CommonUtils.doubleToString(reducedPriceToDouble / UNIT, "0");
            // Same five-character font threshold as the other money branches.
            if (String.valueOf(amount).length() > 4) {
                mMountTv.setTextSize(22);
            } else {
                mMountTv.setTextSize(28);
            }

            UiUtils.showText(mMountTv, amount + "");
            UiUtils.showText(mHowUseTv, mContext.getResources().getString(R.string.first_order_use));
        } else if (preferentialWay == 1) { //￥
            mRmbTv.setVisibility(View.VISIBLE);
            mZheTv.setVisibility(View.GONE);
            // Same exact division and font rule as the fixed-amount branch of setMyData.
            BigDecimal bigDecimal = new BigDecimal(couponModel.discountAmount);
            BigDecimal divide = bigDecimal.divide(new BigDecimal(100));

            if (String.valueOf(divide).length() > 4) {
                mMountTv.setTextSize(22);
            } else {
                mMountTv.setTextSize(28);
            }

            UiUtils.showText(mMountTv, divide + "");
            if (couponModel.reachAmount <= 0) {
                UiUtils.showText(mHowUseTv, "无门槛");
            } else {
                UiUtils.showText(mHowUseTv, String.format(mContext.getResources().getString(R.string.follow_use_coupon), couponModel.reachAmount / 100 + ""));
            }

        } else if (preferentialWay == 2) { //%折扣
            mRmbTv.setVisibility(View.GONE);
            mZheTv.setVisibility(View.VISIBLE);
            long yushu = couponModel.discountAmount / 100;
            // Unlike setMyData, the discount branch here also applies the five-character font
            // threshold, to the value before the second division by 10.
            if (String.valueOf(yushu).length() > 4) {
                mMountTv.setTextSize(22);
            } else {
                mMountTv.setTextSize(28);
            }
            if (yushu % 10 == 0) {
                UiUtils.showText(mMountTv, yushu / 10 + "");
            } else {
                UiUtils.showText(mMountTv, yushu + "");
            }

            if (couponModel.reachAmount <= 0) {
                UiUtils.showText(mHowUseTv, "无门槛");
            } else {
                UiUtils.showText(mHowUseTv, String.format(mContext.getResources().getString(R.string.follow_use_coupon), couponModel.reachAmount / 100 + ""));
            }

        } else if (preferentialWay == 3) { //满晚减免
            mRmbTv.setVisibility(View.GONE);
            // Same room-night layout as in setMyData: night count, fixed free text and maximum
            // nightly price divided by 100.
            UiUtils.showText(mZheTv, String.format("%d晚", couponModel.roomNight));
            UiUtils.showText(mMountTv, mContext.getResources().getString(R.string.mian));
            UiUtils.showText(mHowUseTv, String.format(mContext.getResources().getString(R.string.free_checkin_max_price),
                    String.valueOf(couponModel.maxRoomNightPrice / 100)));
        }
    }
}
