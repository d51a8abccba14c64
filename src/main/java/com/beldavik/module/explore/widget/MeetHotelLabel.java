/*
 * Shows a list of strings as small white-text tags in a flow layout that is inflated into this
 * view at construction. Callers pass the whole list to setList on each update, and the tags are
 * rebuilt from scratch every time.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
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

import java.util.ArrayList;

public class MeetHotelLabel extends LinearLayout {

    private Context mContext;
    private FlowLayout mFlowLayout;

    public MeetHotelLabel(Context context) {
        this(context, null);
    }

    public MeetHotelLabel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetHotelLabel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        // Attaching with true makes this view the root, so findViewById on the returned view
        // searches this widget's own children.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_hotel_label, this, true);
        mFlowLayout = rootView.findViewById(R.id.flowlayout);
        //设置flowLayout子层水平和垂直方向间距
        mFlowLayout.setVerticalSpacing(SizeUtils.dp2px(5));
        mFlowLayout.setHorizontalSpacing(SizeUtils.dp2px(5));
        mFlowLayout.setMaxLine(1);
        ((LinearLayout)mFlowLayout.getParent()).setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    }


    public void setList(ArrayList<String> list){
        // The list must not be null. An empty list hides the whole widget, but the loop below
        // still runs and clears the old tags.
        if(list.isEmpty()){
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        // Clearing first stops repeated calls from stacking tags left over from earlier lists.
        mFlowLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            String desc = list.get(i);

            TextView textView = new TextView(mContext);
            textView.setText(desc);
            // The size is in dp rather than sp, so the tag text ignores the system font-scale
            // setting.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            textView.setBackgroundResource(R.drawable.shape_9900000_round_4);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            // Padding is 5dp left and right and 3dp top and bottom, converted to pixels on each
            // call.
            textView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(3), SizeUtils.dp2px(5), SizeUtils.dp2px(3));
            //添加到父View
            mFlowLayout.addView(textView);
        }
    }
}
