/*
 * Binds one breakfast order to an inflated row: hotel name, prices, quantity, a status label and
 * the bottom actions. Child views are looked up in onFinishInflate, so the row must come from a
 * layout holding those ids before setBreakfastOrderData is called. The status picks one of three
 * looks: status 1 shows a payment countdown and a pay button that opens the payment center,
 * statuses 3, 4 and 6 show as cancelled in grey with a delete button, and all others show as
 * completed with a delete button. Delete taps go to the OnHotelClick listener with the order
 * number.
 */
package com.beldavik.module.member.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.member.BreakOrderBean;
import com.beldavik.pay.ui.PaymentCenterActivity;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class BreakfastOrderItemWidget extends LinearLayout implements View.OnClickListener {

    /**
     * Used for colors and drawables, and cast to Activity in gotoPay.
     */
    private Context mContext;
    /**
     * 酒店名字
     */
    private TextView mName;
    /**
     * 订单类型图标
     */
    private ImageView mOrderType;
    /**
     * 订单类型名字
     */
    private TextView mTypeName;
    /**
     * 订单状态
     */
    private TextView mOrderState;
    /**
     * 应收
     */
    private TextView mPriceReceivableTv;

    /**
     * 商品数量
     */
    private TextView mProductNumTv;
    /**
     * 商品
     */
    private TextView mProductTv;
    /**
     * 份
     */
    private TextView mNumTv;

    /**
     * 实收总额hint
     */
    private TextView mPriceGatheringHintTv;
    /**
     * 实收总额
     */
    private TextView mPriceGatheringTv;

    /**
     * Line that shows the payment countdown; visible only for status 1.
     */
    private TextView mBootomTitle;
    private TextView mDeleteOrder;
    private RelativeLayout mDetailRl;
    private TextView mDetailTv;
    private RelativeLayout mRebuyRl;
    /**
     * Order bound by the last setBreakfastOrderData call; click handlers read it at click time,
     * not at bind time.
     */
    private BreakOrderBean mBreakOrderBean;

    public BreakfastOrderItemWidget(Context context) {
        this(context, null);
    }

    public BreakfastOrderItemWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the context; every child view field stays null until onFinishInflate runs.
     */
    public BreakfastOrderItemWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Packs the order into a string map for the payment center, e.g. fee 25.5f becomes "25.5";
     * payType is fixed to "breakfast", member_from to "0", and requestTime is the current time in
     * millis.
     */
    private void gotoPay(String orderId, float fee, long serverTime, long time, String orderDes) {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderId);
        map.put("realPrice", String.valueOf(fee));
        map.put("serverTime", String.valueOf(serverTime));
        map.put("createTime", String.valueOf(time));
        map.put("payType", "breakfast");
        map.put("requestTime", TimeUtils.getNowMills() + "");
        map.put("memberTitle", orderDes);
        map.put("member_from", String.valueOf(0));

        // mContext must be an Activity here, otherwise the cast throws ClassCastException.
        PaymentCenterActivity.startPaymentCenterActivity((Activity) mContext, map, false);
    }

    @Override
    @FastClickFilter
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only delete_order has an action; rl_bottom_rebuy is also wired to this handler but gets
        // just the tracking call below.
        if (v.getId() == R.id.delete_order) {
            SensorsUtils.appClick("订单列表", "点击删除订单");
            // With no listener set, a delete tap is only tracked. mBreakOrderBean must already be
            // bound, since its order number is read here.
            if (null != mOnHotelClick) {
                mOnHotelClick.onDeleteItem(mBreakOrderBean.getOrderNo());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callback for row actions the host handles; only deletion is defined, identified by the order
     * number.
     */
    public interface OnHotelClick {
        /**
         * 订单列表最底部的 按钮（不常用的 比如 删除， 退款等功能隐藏不显示）
         */
        public void onDeleteItem(String orderNo);
    }

    /**
     * Set through setOnHotelClick and may stay null.
     */
    private OnHotelClick mOnHotelClick;

    @Override
    protected void onFinishInflate() {
        // Children exist only once inflation finishes, so the lookups and listener registration
        // happen here rather than in the constructors.
        super.onFinishInflate();
        mName = findViewById(R.id.order_name);
        mOrderType = findViewById(R.id.order_type);
        mTypeName = findViewById(R.id.order_type_name);
        mOrderState = findViewById(R.id.order_state);
        mPriceReceivableTv = findViewById(R.id.price_receivable);
        mNumTv = findViewById(R.id.num_tv);

        mProductTv = findViewById(R.id.product_tv);
        mProductNumTv = findViewById(R.id.product_num_tv);

        mPriceGatheringHintTv = findViewById(R.id.price_gathering_hint);
        mPriceGatheringTv = findViewById(R.id.price_gathering);

        mBootomTitle = findViewById(R.id.bootom_title);
        mDeleteOrder = findViewById(R.id.delete_order);
        // Delete and rebuy share this widget's handler; onClick tells them apart by view id.
        mDeleteOrder.setOnClickListener(this);
        mRebuyRl = findViewById(R.id.rl_bottom_rebuy);
        mRebuyRl.setOnClickListener(this);
        mDetailRl = findViewById(R.id.rl_bottom_detail);
        mDetailTv = findViewById(R.id.tv_bottom_detail);
    }

    /**
     * Each branch sets the visibility of all four bottom views (countdown line, delete, rebuy,
     * detail button), so binding an order with a different status fully replaces the previous
     * layout.
     */
    public void setBreakfastOrderData(BreakOrderBean breakOrderBean, int position) {
        this.mBreakOrderBean = breakOrderBean;
        mName.setText(mBreakOrderBean.getHotelName());
        // The name color is reset here before the branches because only the cancelled branch greys
        // it.
        mName.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));

        // Gathering and goods prices get a "¥ " prefix and the count an "x", e.g. num 2 shows
        // "x2".
        mPriceGatheringTv.setText("¥ " + mBreakOrderBean.getGatheringPrice());
        mPriceReceivableTv.setText("¥ " + mBreakOrderBean.getGoodsPrice());
        mNumTv.setText("x" + mBreakOrderBean.getNum());


        // Status 1 awaits payment: orange label, countdown line and a pay button, with delete
        // hidden.
        if (breakOrderBean.getStatus() == 1) {//待支付
            mOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_breakfast));
            mTypeName.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));

            mOrderState.setText("待付款");
            mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cFF8B00));
            SpannableString oSS = new SpannableString("支付剩余时间 " + mBreakOrderBean.getStringTime());
            // Indices 0 to 6 cover the six-character label, so the label is drawn in #555555 while
            // the space and the remaining time keep the TextView's own color.
            oSS.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mBootomTitle.setVisibility(View.VISIBLE);
            mBootomTitle.setText(oSS);
            mDeleteOrder.setVisibility(View.GONE);
            mRebuyRl.setVisibility(View.GONE);

            mPriceGatheringHintTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mPriceGatheringTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mPriceReceivableTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mProductTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mProductNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));

            // The detail button is styled only in this branch; the other branches hide it, so its
            // style is never changed there.
            mDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mDetailTv.setPadding(SizeUtils.dp2px(20f), SizeUtils.dp2px(5f), SizeUtils.dp2px(20f), SizeUtils.dp2px(5f));
            mDetailTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF333333));
            mDetailRl.setBackgroundResource(R.drawable.shape_ffffd919_round_17);
            mDetailRl.setVisibility(View.VISIBLE);
            // A new listener is set on each bind; it reads mBreakOrderBean when clicked, so it
            // pays for whichever order is bound at that moment.
            mDetailRl.setOnClickListener(new OnClickListener() {
                @Override
                @FastClickFilter
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsUtils.appClick("订单列表", "点击去支付");
                    // Pays getGatheringPriceRmb, while the row label shows getGatheringPrice, and
                    // passes the bean's serverTime, its createTime and the hotel name as the
                    // title.
                    gotoPay(mBreakOrderBean.getOrderNo(), mBreakOrderBean.getGatheringPriceRmb(), mBreakOrderBean.serverTime, mBreakOrderBean.getCreateTime(), mBreakOrderBean.getHotelName());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (breakOrderBean.getStatus() == 3
                || breakOrderBean.getStatus() == 4
                || breakOrderBean.getStatus() == 6) {
            // Statuses 3, 4 and 6 all show as cancelled, e.g. status 4 greys the type icon and
            // every text, hides the countdown and pay button, and shows delete.
            mOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_breakfast_grey));
            mTypeName.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));

            mOrderState.setText("已取消");
            mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));

            mProductTv.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
            mProductNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
            mNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
            mPriceGatheringHintTv.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
            mName.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
            mPriceGatheringTv.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
            mPriceReceivableTv.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));

            mBootomTitle.setVisibility(View.GONE);
            mDeleteOrder.setVisibility(View.VISIBLE);
            mRebuyRl.setVisibility(View.GONE);
            mDetailRl.setVisibility(View.GONE);
        } else {
            mOrderType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_breakfast));
            mTypeName.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));

            mOrderState.setText("已完成");
            mOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));

            mPriceGatheringHintTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mPriceGatheringTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mPriceReceivableTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));

            mProductTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mProductNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));
            mNumTv.setTextColor(ContextCompat.getColor(mContext, R.color.cFF555555));

            mBootomTitle.setVisibility(View.GONE);
            mRebuyRl.setVisibility(View.GONE);
            mDetailRl.setVisibility(View.GONE);
            mDeleteOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces any earlier listener; passing null leaves delete taps only tracked.
     */
    public void setOnHotelClick(OnHotelClick onClick) {
        this.mOnHotelClick = onClick;
    }
}
