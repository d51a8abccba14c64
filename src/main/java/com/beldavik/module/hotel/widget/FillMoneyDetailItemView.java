/*
 * Shows one line of a money breakdown, a name beside an amount, from an inflated layout. Callers
 * set both texts and can make both bold together. They can also change the row's top and bottom
 * margins, given in dp, which are converted to pixels with UIsUtils.dipToPx before they are
 * applied.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.view.UIsUtils;

public class FillMoneyDetailItemView extends LinearLayout {
    private Context mContext;

    private TextView mDetailNameTv;
    private TextView mTotalMoney;
    private RelativeLayout mContainerRl;

    public FillMoneyDetailItemView(Context context) {
        this(context,null);
    }


    public FillMoneyDetailItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The shorter constructors pass a null attribute set and a zero style attribute, so each
     * instance inflates its layout here.
     */
    public FillMoneyDetailItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        // Because the layout is attached to this view, the returned view is this view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fill_money_detail_item1_layout, this, true);
        mTotalMoney = view.findViewById(R.id.detail_money);
        mDetailNameTv = view.findViewById(R.id.detail_name);
        mContainerRl = view.findViewById(R.id.rl_container);
    }


    public void setDetailName(String name){
        mDetailNameTv.setText(name);
    }

    public void setFontBold(boolean isBold){
        // Name and amount always switch weight together, so a row is either fully bold or fully
        // regular.
        mTotalMoney.setTypeface(isBold?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
        mDetailNameTv.setTypeface(isBold?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
    }

    public void setLayoutMargin(int topDp,int bottomDp){
        // The cast requires the container's parameters to be LinearLayout.LayoutParams, or it
        // throws ClassCastException.
        LayoutParams layoutParams = (LayoutParams) mContainerRl.getLayoutParams();
        layoutParams.topMargin = UIsUtils.dipToPx(topDp);
        layoutParams.bottomMargin = UIsUtils.dipToPx(bottomDp);
        // Setting the parameters again makes the new margins take effect on the next layout.
        mContainerRl.setLayoutParams(layoutParams);
    }

    public void setTotalMoney(String totalMoney){
        mTotalMoney.setText(totalMoney);
    }
}
