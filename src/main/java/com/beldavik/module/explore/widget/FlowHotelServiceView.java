/*
 * Shows a list of hotel service names as one row of text chips. Construction inflates the shared
 * view_hotel_label layout and configures its FlowLayout for a single line. setList discards the
 * current chips and adds one TextView per name. It sets this view to GONE for an empty list and
 * VISIBLE otherwise.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;

import java.util.ArrayList;

/**
 * @ClassName: FlowHotelServiceView
 * @Description 详情页酒店提供的服务流式布局
 */
public class FlowHotelServiceView extends LinearLayout {
    /**
     * Set before initView, which needs it for LayoutInflater. It is reused in setList to build
     * chips.
     */
    private Context mContext;
    private FlowLayout mFlowLayout;

    public FlowHotelServiceView(Context context) {
        this(context, null);
    }

    public FlowHotelServiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowHotelServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.view_hotel_label, this, true);
        mFlowLayout = (FlowLayout) view.findViewById(R.id.flowlayout);
        // These spacings pass the literal value 25 straight to FlowLayout instead of a
        // SizeUtils.dp2px result, as the tag views do.
        mFlowLayout.setVerticalSpacing(25);
        mFlowLayout.setHorizontalSpacing(25);
        mFlowLayout.setMaxLine(1);
    }

    /**
     * 设置所有标签
     *
     * @param list 标签集合
     */
    public void setList(ArrayList<String> list) {

        // The list must be non-null. With an empty list the view is hidden, but old chips are
        // still removed below.
        if (list.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        mFlowLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {

            String str = list.get(i);

            TextView tv = new TextView(mContext);
            tv.setText(str);

            // Text size is 12 in sp units, so unlike the 10dip tag chips it follows the user's
            // font-scale setting. Padding is 9dp horizontally and 3dp vertically.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setBackgroundResource(R.drawable.shape_hotel_detail_service_bg);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.cAAAAAA));
            tv.setPadding(SizeUtils.dp2px(9), SizeUtils.dp2px(3), SizeUtils.dp2px(9), SizeUtils.dp2px(3));
            mFlowLayout.addView(tv);
        }

    }
}
