/*
 * Inflates a row with a title text and an amount text into this LinearLayout and offers one setter
 * for each. The views are looked up once at construction, so the setters can be called at any time
 * afterward.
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

public class MoneyDetailItem3View extends LinearLayout {
    private Context mContext;
    private TextView mTitleTv;
    private TextView mMoneyTv;

    public MoneyDetailItem3View(Context context) {
        this(context, null);
    }

    public MoneyDetailItem3View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyDetailItem3View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Attaching to this during inflation makes the row's views content of this layout, so lookups
     * on rootview find them.
     */
    private void initView() {
        View rootview = LayoutInflater.from(mContext).inflate(R.layout.money_detail_item3_layout, this, true);
        mTitleTv = rootview.findViewById(R.id.detail_item3_title_tv);
        mMoneyTv = rootview.findViewById(R.id.detail_item3_money);
    }

    public void setTitleTv(String titleTv) {
        mTitleTv.setText(titleTv);
    }

    public void setMoneyTv(String moneyTv) {
        mMoneyTv.setText(moneyTv);
    }

}
