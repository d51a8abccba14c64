/*
 * Footer row that inflates view_common_info_foot into itself and exposes one setter for the text
 * of its left_hint view.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;

public class CommonInfoFootView extends RelativeLayout {

    private TextView mLeftTv;

    public CommonInfoFootView(Context context) {
        super(context);
        initView(context);
    }

    public CommonInfoFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonInfoFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so the left text view is looked up before setLeft can be
     * called.
     */
    private void initView(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.view_common_info_foot, this, true);
        mLeftTv = mView.findViewById(R.id.left_hint);
    }

    /**
     * Replaces the hint text each time; nothing else in this view changes.
     */
    public void setLeft(String text) {
        mLeftTv.setText(text);
    }

}
