/*
 * Renders lists of hotel label strings as small text chips in a flow layout capped at one line.
 * Every setter follows the same steps: hide the view when the list is empty, clear the old chips,
 * then add one chip per string in order. The setters differ only in chip styling, apart from the
 * pet variant, which wraps each label with a dot separator. The list must not be null, because
 * isEmpty is called on it directly.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.UIsUtils;

import java.util.List;

/**
 * 酒店 详情 业务标签（多个标签单行展示）展示类
 *
 */
public class FlowHotelLabelView extends LinearLayout {
    private Context mContext;
    private FlowLayout mFlowLayout;

    public FlowHotelLabelView(Context context) {
        this(context, null);
    }

    public FlowHotelLabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowHotelLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_hotel_label, this, true);
        mFlowLayout = (FlowLayout) contentView.findViewById(R.id.flowlayout);
        mFlowLayout.setVerticalSpacing(SizeUtils.dp2px(5));
        mFlowLayout.setHorizontalSpacing(SizeUtils.dp2px(5));
        // Limits the layout to a single row of chips.
        mFlowLayout.setMaxLine(1);
    }


    public void setList(List<String> list) {
        if(list.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        // Clearing happens even for an empty list, so stale chips never stay behind the hidden
        // view.
        mFlowLayout.removeAllViews();
        for(int i = 0; i < list.size() ;i++) {
            String str = list.get(i);
            TextView childView = new TextView(mContext);
            childView.setText(str);
            // The size is in dip, so chip text ignores the user's font-scale setting.
            childView.setTextSize(TypedValue.COMPLEX_UNIT_DIP ,10);
            childView.setBackgroundResource(R.drawable.shape_home_hotel_label_bg);
            childView.setGravity(Gravity.CENTER);
            childView.setTextColor(ContextCompat.getColor(mContext, R.color.c4A90E2));
            childView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
            mFlowLayout.addView(childView);
        }
    }

    /**
     * This has the same flow as setList, but with a different background and colour, 3dp vertical
     * padding and a fixed 20dp chip height.
     */
    public void setListNew(List<String> list) {
        if(list.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        mFlowLayout.removeAllViews();
        for(int i = 0; i < list.size() ;i++) {
            String str = list.get(i);
            TextView childView = new TextView(mContext);
            childView.setText(str);
            childView.setTextSize(TypedValue.COMPLEX_UNIT_DIP ,10);
            childView.setBackgroundResource(R.drawable.shape_f2f6fa_corner_4);
            childView.setGravity(Gravity.CENTER);
            childView.setTextColor(ContextCompat.getColor(mContext, R.color.cFF869EBF));
            childView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(3), SizeUtils.dp2px(5), SizeUtils.dp2px(3));
            childView.setHeight(SizeUtils.dp2px(20));
            mFlowLayout.addView(childView);
        }
    }

    /**
     * 设置标签列表 （标签相对复杂）
     * @param list
     * @param res
     */
    public void setList(List<String> list, int res, int color) {
        if(list.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        mFlowLayout.removeAllViews();

        for(int i = 0; i < list.size() ;i++) {
            String str = list.get(i);
            TextView childView = new TextView(mContext);
            childView.setText(str);
            childView.setTextSize(TypedValue.COMPLEX_UNIT_DIP ,10);
            childView.setBackgroundResource(res);
            childView.setGravity(Gravity.CENTER);
            childView.setTextColor(color);
                childView.setPadding(SizeUtils.dp2px(5),
                        SizeUtils.dp2px(2),
                        SizeUtils.dp2px(5),
                        SizeUtils.dp2px(2));
            // Together with single-line mode and end ellipsis, this truncates any label wider than
            // 130dp with a trailing ellipsis.
            childView.setMaxWidth(SizeUtils.dp2px(130));
            childView.setEllipsize(TextUtils.TruncateAt.END);
            childView.setSingleLine();
            childView.getPaint().setFakeBoldText(true);
            mFlowLayout.addView(childView);
        }
    }

    /**
     * 设置列表带宠物专用标签
     * @param list
     */
    public void setLisWithPet(List<String> list) {
        if(list.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        mFlowLayout.removeAllViews();

        for(int i = 0; i < list.size() ;i++) {
            String str = list.get(i);

            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            if(i > 0) {
                TextView dotChildView = new TextView(mContext);
                dotChildView.setText("·");
                dotChildView.setTextSize(TypedValue.COMPLEX_UNIT_DIP ,12);
                dotChildView.setGravity(Gravity.CENTER);
                dotChildView.setHeight(SizeUtils.dp2px(20));
                dotChildView.setTextColor(ContextCompat.getColor(mContext, R.color.cFF257ED4));
                dotChildView.setPadding(0, 0, SizeUtils.dp2px(5), 0);
                linearLayout.addView(dotChildView);
            }

            TextView childView = new TextView(mContext);
            childView.setText(str);
            childView.setTextSize(TypedValue.COMPLEX_UNIT_DIP ,12);

            childView.setGravity(Gravity.CENTER);
            childView.setHeight(SizeUtils.dp2px(20));

            // Only a label exactly equal to the pet string resource gets the pet icon at its start
            // and the distinct colour. All other labels use the blue colour.
            if (getResources().getString(R.string.hotel_detail_label_with_pet).equals(str)) {
                childView.setCompoundDrawablePadding(UIsUtils.dipToPx(1));
                childView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        getContext().getResources().getDrawable(R.drawable.ic_hotel_pet), null, null, null);
                childView.setTextColor(ContextCompat.getColor(mContext, R.color.cFFAB5D00));
            } else {
                childView.setTextColor(ContextCompat.getColor(mContext, R.color.cFF257ED4));
            }
            linearLayout.addView(childView);

            mFlowLayout.addView(linearLayout);
        }
    }
}
