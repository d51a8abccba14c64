/*
 * Renders a list of tag strings as one row of text chips, like FlowHotelLableView, but with white
 * text on the bg_9900000_round_shape_4 drawable. The FlowLayout's parent also gets a transparent
 * background. Construction inflates view_hotel_label and sets the FlowLayout to 5dp gaps with one
 * line. setList replaces every chip with one TextView per string and switches the view between
 * GONE and VISIBLE.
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
 * @ClassName: FlowHotelLableView2
 * @Description 酒店标签
 */
public class FlowHotelLableView2 extends LinearLayout {
    /**
     * Stored before initView, which inflates with it. setList creates each TextView from it.
     */
    private Context mContext;
    private FlowLayout mFlowLayout;

    public FlowHotelLableView2(Context context) {
        this(context, null);
    }

    public FlowHotelLableView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowHotelLableView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.view_hotel_label, this, true);
        mFlowLayout = (FlowLayout) view.findViewById(R.id.flowlayout);
        mFlowLayout.setVerticalSpacing(SizeUtils.dp2px(5));
        mFlowLayout.setHorizontalSpacing(SizeUtils.dp2px(5));
        mFlowLayout.setMaxLine(1);
        ((LinearLayout) mFlowLayout.getParent()).setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    }

    /**
     * 设置所有标签
     *
     * @param list 标签集合
     */
    public void setList(ArrayList<String> list) {

        // A null list throws here. An empty list hides the view, and the removeAllViews call below
        // still clears chips left from a previous call.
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

            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv.setBackgroundResource(R.drawable.bg_9900000_round_shape_4);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            // Padding is 5dp on the left and 3dp on the other three sides, so each chip has more
            // inner space before the text than after it.
            tv.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(3), SizeUtils.dp2px(3), SizeUtils.dp2px(3));
            mFlowLayout.addView(tv);
        }

    }
}
