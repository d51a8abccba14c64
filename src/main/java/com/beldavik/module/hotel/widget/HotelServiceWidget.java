/*
 * Displays one named group of hotel services: a title and a grid whose adapter is built from the
 * given items, with the display style picked by the group name.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.module.explore.adapter.HotelDetailServiceItemAdapter;

import java.util.List;

public class HotelServiceWidget extends FrameLayout {

    private TextView mServiceNameTv;
    private MyGridView mServiceItemGv;

    public HotelServiceWidget(@NonNull Context context) {
        this(context, null);
    }

    public HotelServiceWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelServiceWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_hotel_service_item, this, true);
        mServiceNameTv = findViewById(R.id.item_tv);
        mServiceItemGv = findViewById(R.id.grid_view);
    }

    /**
     * 设置列表数据
     */
    public void setServiceData(String serviceName, List<HotelDetailBean.ServiceItem> list) {
        mServiceNameTv.setText(serviceName);
        // A transparent selector stops the grid drawing its default highlight on touched items.
        mServiceItemGv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // A fresh adapter is created on every call and replaces any adapter set before.
        HotelDetailServiceItemAdapter hotelDetailServiceItemAdapter = new HotelDetailServiceItemAdapter(getContext(), list);
        // 不同项目服务展示样式不一样
        if ("接待要求".equals(serviceName) || "宠物政策".equals(serviceName)) {
            hotelDetailServiceItemAdapter.setContentType(1);
        } else {
            hotelDetailServiceItemAdapter.setContentType(0);
        }

        mServiceItemGv.setAdapter(hotelDetailServiceItemAdapter);
    }
}
