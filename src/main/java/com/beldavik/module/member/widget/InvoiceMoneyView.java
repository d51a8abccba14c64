package com.beldavik.module.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.util.CommonUtils;

/**
 * 发票费用显示
 */
public class InvoiceMoneyView extends LinearLayout {
    private TextView mMoneyTv;

    public InvoiceMoneyView(Context context) {
        this(context, null);
    }

    public InvoiceMoneyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceMoneyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.invoice_money_layout, this, true);
        mMoneyTv = findViewById(R.id.tv_invoice_amount);
    }

    public void setInvoiceAmount(long money) {
        // Amount arrives in cents and is shown in yuan with a "¥ " prefix, e.g. 12345 becomes
        // 123.45 before formatting; dividing as a double keeps the fraction.
        mMoneyTv.setText("¥ " + CommonUtils.doubleToString(money / 100d));
    }

}
