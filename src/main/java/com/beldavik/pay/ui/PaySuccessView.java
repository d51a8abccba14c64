/*
 * Compound view that inflates the pay-success layout into itself and lets a caller put the price
 * and order number text in directly, without the formatting PaySuccessFragment applies.
 */
package com.beldavik.pay.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;

/**
 * 付款成功
 */
public class PaySuccessView extends LinearLayout implements View.OnClickListener {

    private TextView huzhu_pay_sueccess_lable;
    private TextView huzhu_pay_price;
    private TextView huzhu_pay_tohome_tv;
    private TextView huzhu_pay_todetail_tv;
    private TextView huzhu_pay_order_tv;

    public PaySuccessView(Context context) {
        super(context);
        init();
    }

    void init(){
       // Inflating with this as the root attaches the layout to this view and returns this, so the
       // lookups search its new children.
       View view = inflate(getContext(), R.layout.huazhu_pay_success_view, this);
        huzhu_pay_sueccess_lable = view.findViewById(R.id.huzhu_pay_sueccess_lable);
        huzhu_pay_price = view.findViewById(R.id.huzhu_pay_price);
        huzhu_pay_tohome_tv = view.findViewById(R.id.huzhu_pay_tohome_tv);
        huzhu_pay_todetail_tv = view.findViewById(R.id.huzhu_pay_todetail_tv);
        huzhu_pay_order_tv = view.findViewById(R.id.huzhu_pay_order_tv);
    }

    /**
     * Sets the given strings as they are. The views must already be found, which the only
     * constructor ensures by calling init.
     */
    public void setData(String price,String orderNo){
        huzhu_pay_price.setText(price);
        huzhu_pay_order_tv.setText(orderNo);
    }


    @Override
    public void onClick(View v) {
    }
}
