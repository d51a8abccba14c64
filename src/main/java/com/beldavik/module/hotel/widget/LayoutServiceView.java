/*
 * Shows a model's item results in a grid through a HouseTypeComplexAdapter, with a "see more" row
 * that appears when there are more than ten. Clicking that row tells the adapter to show all items
 * and hides the row. Every click is also passed to the analytics helper.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beldavik.R;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.module.hotel.adapter.HouseTypeComplexAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LayoutServiceView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout mSeeMoreRl;
    private HouseTypeComplexAdapter mHouseTypeComplexAdapter;
    private GridView mGridView;

    public LayoutServiceView(Context context) {
        this(context, null);
    }

    public LayoutServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LayoutServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_service_layout, this, true);
        mGridView = (GridView) findViewById(R.id.complex_rlv);
        // A transparent selector keeps the grid from drawing the default highlight on touched
        // cells.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mSeeMoreRl = (RelativeLayout) findViewById(R.id.see_more_rl);
        mSeeMoreRl.setOnClickListener(this);
        // The adapter is created here but attached to the grid only in setData, after it has its
        // list.
        mHouseTypeComplexAdapter = new HouseTypeComplexAdapter(mContext);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (R.id.see_more_rl == v.getId()) {
            // The adapter is switched to full display and the row hides itself, so the expansion
            // happens once per shown row.
            mHouseTypeComplexAdapter.setShowAll(true);
            mSeeMoreRl.setVisibility(GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(LayoutInfoModel layoutInfoModel) {
        // A null model or a null or empty item list hides the view and leaves the adapter
        // untouched.
        if (layoutInfoModel == null || layoutInfoModel.getItemResults() == null || layoutInfoModel.getItemResults().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        mHouseTypeComplexAdapter.setList(layoutInfoModel.getItemResults());
        // The threshold is strict: 10 items hide the row and 11 show it.
        mSeeMoreRl.setVisibility(layoutInfoModel.getItemResults().size() > 10 ? VISIBLE : GONE);
        mGridView.setAdapter(mHouseTypeComplexAdapter);
    }
}
