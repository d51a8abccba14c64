/*
 * Shows one line of a money breakdown with a date, a count, an amount and its unit. These come
 * from an inflated layout and are set as plain strings. setOnlyNumTv hides the amount and its
 * unit, leaving only the date and the count.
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

public class FillMoneyDetailView extends LinearLayout {
    private Context mContext;
    private TextView mDateTv;
    private TextView mNumTv;
    private TextView mMoneyTv;
    private TextView mUnitTv;


    public FillMoneyDetailView(Context context) {
        this(context,null);
    }

    public FillMoneyDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FillMoneyDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The shorter constructors chain here, so every instance inflates the layout once.
        initView();

    }

    private void initView(){
        // Attached to this view, so the returned view is this view and the lookups on view and on
        // this find the same children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fill_money_detail_layout, this, true);
        mDateTv = view.findViewById(R.id.detail_item2_date_tv);
        mNumTv = view.findViewById(R.id.detail_item2_num_tv);
        mMoneyTv = view.findViewById(R.id.detail_item2_money);
        mUnitTv = findViewById(R.id.detail_item2_money_unit);

    }

    public void setDateTv(String text) {
        mDateTv.setText(text);
    }

    public void setMoneyTv(String text) {
        mMoneyTv.setText(text);
    }

    public void setNumTvTv(String text) {
        mNumTv.setText(text);
    }

    /**
     * Hides both the amount and its unit, so neither leaves space behind; nothing here makes them
     * visible again.
     */
    public void setOnlyNumTv(){
        mMoneyTv.setVisibility(GONE);
        mUnitTv.setVisibility(GONE);
    }


}
