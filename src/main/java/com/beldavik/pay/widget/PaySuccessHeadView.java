/*
 * Header of the payment-success page: inflates its layout and, through setSuccessHeadData, shows
 * the paid amount and keeps the order number.
 */
package com.beldavik.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 支付成功页面顶部
 * <p>
 */
public class PaySuccessHeadView extends RelativeLayout implements View.OnClickListener {

    private TextView mPriceTv;
    private String mOrderNo;

    public PaySuccessHeadView(Context context) {
        this(context, null);
    }

    public PaySuccessHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the price view is looked up before setSuccessHeadData can be
     * called.
     */
    public PaySuccessHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pay_success_head, this, true);
        mPriceTv = (TextView) findViewById(R.id.order_price_tv);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        //点击事件
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setSuccessHeadData(String price, String orderNo){
        // The yuan sign is joined by string concatenation, so a price of 128.00 shows as ¥128.00
        // and a null price as ¥null.
        mPriceTv.setText("¥" + price);
        mOrderNo = orderNo;
    }

}
