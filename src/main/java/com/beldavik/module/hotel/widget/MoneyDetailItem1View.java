/*
 * Row view for one amount-detail line, holding a name and a money text inflated into itself;
 * callers fill it through the two setters.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;

/**
 * 金额明细条目
 */

public class MoneyDetailItem1View extends LinearLayout {
    private TextView mDetailNameTv;
    private Context mContext;
    private TextView totalMoney;

    /**
     * Every constructor chains to the three-argument one, which inflates the layout.
     */
    public MoneyDetailItem1View(Context context) {
        this(context, null);
    }

    public MoneyDetailItem1View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyDetailItem1View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();

    }

    private void initView() {
        // attachToRoot true adds the layout's children to this LinearLayout, so root is this view
        // and the lookups search it.
        View root = LayoutInflater.from(mContext).inflate(R.layout.money_detail_item1_layout, this, true);
        totalMoney = root.findViewById(R.id.detail_money);
        mDetailNameTv = root.findViewById(R.id.detail_name);
    }

    public void setTotalMoney(String moneyDesc) {
        totalMoney.setText(moneyDesc);
    }

    public void setDetailName(String detailName) {
        mDetailNameTv.setText(detailName);
    }
}
