/*
 * Lists an order's value-added service orders as a vertical, divided list. initView gives the
 * RecyclerView its layout manager and divider once, and each setData call builds a new adapter
 * from the order's hotelVasOrderResults and sets it.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.adapter.DividerItemDecoration;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.module.member.adapter.OrderVasAdapter;

public class OrderDetailHouseVasView extends LinearLayout {

    private LinearLayout mContainerLl;
    private RecyclerView mRecyclerView;

    public OrderDetailHouseVasView(Context context) {
        this(context, null);
    }

    public OrderDetailHouseVasView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailHouseVasView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.house_vas_order_layout, this, true);
        mContainerLl = findViewById(R.id.house_vas_container_ll);
        mRecyclerView = findViewById(R.id.vas_order_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // The divider is added once here rather than in setData, so repeated setData calls do not
        // stack extra dividers.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));

    }

    public void setData(OrderDetailModel model) {
        // A fresh adapter replaces the previous one on every call instead of updating it, so the
        // old rows are dropped as a whole.
        OrderVasAdapter orderVasAdapter = new OrderVasAdapter(getContext(), model.orderResult.hotelVasOrderResults);
        mRecyclerView.setAdapter(orderVasAdapter);
    }
}
