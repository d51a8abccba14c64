/*
 * Inflates a detail row with a date, a count, an amount and an amount unit. It exposes setters
 * that write text into these views or hide parts of them.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;

/**
 * 第二条详情
 */
public class MoneyDetailItem2View extends LinearLayout {
    private Context mContext;
    private TextView mDateTv;
    private TextView mNumTv;
    private TextView mMoneyTv;
    private TextView mUnitTv;

    public MoneyDetailItem2View(Context context) {
        this(context, null);
    }

    public MoneyDetailItem2View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyDetailItem2View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true returns this view itself, so rootview.findViewById and
        // plain findViewById search the same tree.
        View rootview = LayoutInflater.from(mContext).inflate(R.layout.money_detail_item2_layout, this, true);
        mDateTv = rootview.findViewById(R.id.detail_item2_date_tv);
        mNumTv = rootview.findViewById(R.id.detail_item2_num_tv);
        mMoneyTv = rootview.findViewById(R.id.detail_item2_money);
        mUnitTv = findViewById(R.id.detail_item2_money_unit);
    }

    public void setDateTv(String dateTv) {
        mDateTv.setText(dateTv);
    }

    public void setNumTvTv(String numTv) {
        mNumTv.setText(numTv);
    }

    public void setMoneyTv(String moneyTv) {
        mMoneyTv.setText(moneyTv);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setNumTvVisible(int visible) {
        mNumTv.setVisibility(visible);
    }

    /**
     * Hides both the amount and its unit, leaving the date and count; nothing in this class shows
     * them again.
     */
    public void setOnlyNumTv() {
        mMoneyTv.setVisibility(GONE);
        mUnitTv.setVisibility(GONE);
    }

}
