/*
 * Draws the hotel guarantee-policy block from a fixed layout; it has no data binding and no click
 * handling.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.beldavik.R;

/**
 * 页面：酒店详情页
 * 类型：保障政策---自定义View
 *
 */
public class HotelDetailGuaranteePolicyView extends LinearLayout {

    private Context mContext;

    public HotelDetailGuaranteePolicyView(Context context) {
        this(context, null);
    }

    public HotelDetailGuaranteePolicyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelDetailGuaranteePolicyView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // All content comes from the inflated layout, so changes belong in that layout file.
        LayoutInflater.from(mContext).inflate(R.layout.view_hotel_guarantee_policy, this, true);
    }

}
