/*
 * A single entry of the booking notes, with a title text and a description text inflated from a
 * layout. Callers set the title and the description, and can change the description's font size,
 * through the setters.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;

/**
 * 门票-预定须知-子元素
 */
public class OrderNotesChildView extends LinearLayout {

    private TextView mDescTv;
    private TextView mTitleTv;
    private Context mContext;

    public OrderNotesChildView(Context context) {
        this(context, null);
    }

    public OrderNotesChildView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderNotesChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_order_notes_child, this, true);
        mTitleTv = findViewById(R.id.title_tv);
        mDescTv = findViewById(R.id.desc_tv);
    }

    public void setDesc(String desc) {
        mDescTv.setText(desc);
    }

    public void setDescFontSize(float fontSize){
        // The size is in sp, so it scales with the user's font-size setting; 14 gives 14sp text.
        mDescTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
    }

    public void setTitle(String string) {
        mTitleTv.setText(string);
    }
}
