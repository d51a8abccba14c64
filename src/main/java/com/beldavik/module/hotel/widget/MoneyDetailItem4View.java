/*
 * Inflates a detail row holding a date, a count and an amount, and exposes one text setter per
 * field. Unlike MoneyDetailItem2View, it has no unit view and no way to hide fields.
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
 * 第四条详情
 */
public class MoneyDetailItem4View extends LinearLayout {
    private Context mContext;
    private TextView mDateTv;
    private TextView mNumTv;
    private TextView mMoneyTv;

    public MoneyDetailItem4View(Context context) {
        this(context, null);
    }

    public MoneyDetailItem4View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyDetailItem4View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * The three text views are found once here. The setters rely on this having run in the
     * constructor and pass their strings straight to setText.
     */
    private void initView() {
        View rootview = LayoutInflater.from(mContext).inflate(R.layout.money_detail_item4_layout, this, true);
        mDateTv = rootview.findViewById(R.id.detail_item4_date_tv);
        mNumTv = rootview.findViewById(R.id.detail_item4_num_tv);
        mMoneyTv = rootview.findViewById(R.id.detail_item4_money);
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

}
