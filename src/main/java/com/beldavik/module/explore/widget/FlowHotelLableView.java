/*
 * Shows a list of hotel tag strings as one row of small text chips. All constructors lead to the
 * three-argument one. It stores the context and inflates view_hotel_label into this layout,
 * keeping the FlowLayout found there. setList then clears that FlowLayout, adds one styled
 * TextView per string, and hides the whole view when the list is empty.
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

import java.util.List;

/**
 * @ClassName: FlowHotelLableView
 * @Description 酒店标签
 */
public class FlowHotelLableView extends LinearLayout {
    /**
     * Assigned before initView runs, because initView and later setList build their views from it.
     */
    private Context mContext;
    private FlowLayout mFlowLayout;

    public FlowHotelLableView(Context context) {
        this(context, null);
    }

    public FlowHotelLableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowHotelLableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.view_hotel_label, this, true);
        mFlowLayout = (FlowLayout) view.findViewById(R.id.flowlayout);
        // Both gaps go through SizeUtils.dp2px(5), so the spacing is given in dp rather than raw
        // pixels.
        mFlowLayout.setVerticalSpacing(SizeUtils.dp2px(5));
        mFlowLayout.setHorizontalSpacing(SizeUtils.dp2px(5));
        mFlowLayout.setMaxLine(1);
    }

    /**
     * 设置所有标签
     *
     * @param list 标签集合
     */
    public void setList(List<String> list) {

        // The list must be non-null or isEmpty throws. An empty list sets GONE, but removeAllViews
        // below still runs, so chips from an earlier call are cleared.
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

            // Text size is 10 in dip units, so it ignores the user's font-scale setting. Padding
            // below is 5dp horizontally and 2dp vertically.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv.setBackgroundResource(R.drawable.shape_home_hotel_label_bg);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.c4A90E2));
            tv.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
            mFlowLayout.addView(tv);
        }

    }
}
