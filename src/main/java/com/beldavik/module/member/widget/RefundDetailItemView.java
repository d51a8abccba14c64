/*
 * Renders one refund detail entry: a date, up to four rows of name and amount, and up to four
 * discount rows in a separate block. initView inflates the layout into this view and caches each
 * text view once, and callers then fill rows through the setters. Setters for rows 2 to 4 also
 * make their text view visible. Row 1 setters only set text, so row 1 keeps whatever visibility
 * the layout or setDisLayout1Vis gave it.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;

/**
 * 回显每个退款明显视图
 */

public class RefundDetailItemView extends LinearLayout {
    /**
     * Container of the discount rows; setDisLayout shows or hides the whole block at once,
     * whatever each row's own visibility is.
     */
    private RelativeLayout mDisLayout;
    private TextView mDateTv;
    /**
     * Row views 1 to 4, bound to the detail_item_nameN and detail_item_moneyN ids.
     */
    private TextView mNumTv1,mNumTv2,mNumTv3,mNumTv4;
    private TextView mMoneyTv1,mMoneyTv2,mMoneyTv3,mMoneyTv4;


    /**
     * Discount row views 1 to 4, bound to the detail_item_disnameN and detail_item_dismoneyN ids.
     */
    private TextView mDisnumTv1,mDisnumTv2,mDisnumTv3,mDisnumTv4;
    private TextView mDismoneyTv1,mDismoneyTv2,mDismoneyTv3,mDismoneyTv4;
    private  Context mContext;

    public RefundDetailItemView(Context context) {
        this(context, null);
    }

    public RefundDetailItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RefundDetailItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        initView();
    }
    private void initView(){
        // With attachToRoot true the layout's views become children of this view and the returned
        // view is this one, so each lookup searches its own children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.refund_detail_item_layout,this,true);
        mDisLayout=view.findViewById(R.id.dis_layout);
        mDateTv=view.findViewById(R.id.detail_item_date_tv);

        mNumTv1=view.findViewById(R.id.detail_item_name1);
        mMoneyTv1=view.findViewById(R.id.detail_item_money1);

        mNumTv2=view.findViewById(R.id.detail_item_name2);
        mMoneyTv2=view.findViewById(R.id.detail_item_money2);

        mNumTv3=view.findViewById(R.id.detail_item_name3);
        mMoneyTv3=view.findViewById(R.id.detail_item_money3);

        mNumTv4=view.findViewById(R.id.detail_item_name4);
        mMoneyTv4=view.findViewById(R.id.detail_item_money4);

        mDisnumTv1=view.findViewById(R.id.detail_item_disname1);
        mDismoneyTv1=view.findViewById(R.id.detail_item_dismoney1);

        mDisnumTv2=view.findViewById(R.id.detail_item_disname2);
        mDismoneyTv2=view.findViewById(R.id.detail_item_dismoney2);

        mDisnumTv3=view.findViewById(R.id.detail_item_disname3);
        mDismoneyTv3=view.findViewById(R.id.detail_item_dismoney3);

        mDisnumTv4=view.findViewById(R.id.detail_item_disname4);
        mDismoneyTv4=view.findViewById(R.id.detail_item_dismoney4);
   }

    /**
     * Text is set as given; a null string shows as empty text.
     */
    public void setDateTv(String dateTv) {
        mDateTv.setText(dateTv);
    }

    public void setDisLayout(int mVisibility) {
        mDisLayout.setVisibility(mVisibility);
    }
    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to both views of
     * discount row 1; the row 2 to 4 variants do the same for their rows.
     */
    public void setDisLayout1Vis(int mVisibility) {
        mDisnumTv1.setVisibility(mVisibility);
        mDismoneyTv1.setVisibility(mVisibility);
    }

    public void setDisLayout2Vis(int mVisibility) {
        mDisnumTv2.setVisibility(mVisibility);
        mDismoneyTv2.setVisibility(mVisibility);
    }
    public void setDisLayout3Vis(int mVisibility) {
        mDisnumTv3.setVisibility(mVisibility);
        mDismoneyTv3.setVisibility(mVisibility);
    }
    public void setDisLayout4Vis(int mVisibility) {
        mDisnumTv4.setVisibility(mVisibility);
        mDismoneyTv4.setVisibility(mVisibility);
    }
    public void setDisMoneyTv1(String disMoneyTv1) {
        mDismoneyTv1.setText(disMoneyTv1);
    }

    /**
     * Because this setter makes the view visible, order matters: hiding discount row 2 and then
     * setting its amount shows the amount again while its name stays hidden.
     */
    public void setDisMoneyTv2(String disMoneyTv2) {
        mDismoneyTv2.setVisibility(VISIBLE);
        mDismoneyTv2.setText(disMoneyTv2);
    }

    public void setDisMoneyTv3(String disMoneyTv3) {
        mDismoneyTv3.setVisibility(VISIBLE);
        mDismoneyTv3.setText(disMoneyTv3);
    }

    public void setDisMoneyTv4(String disMoneyTv4) {
        mDismoneyTv4.setVisibility(VISIBLE);
        mDismoneyTv4.setText(disMoneyTv4);
    }

    public void setDisNumTv1(String disNumTv1) {
        mDisnumTv1.setText(disNumTv1);
    }

    public void setDisNumTv2(String disNumTv2) {
        mDisnumTv2.setVisibility(VISIBLE);
        mDisnumTv2.setText(disNumTv2);
    }

    public void setDisNumTv3(String disNumTv3) {
        mDisnumTv3.setVisibility(VISIBLE);
        mDisnumTv3.setText(disNumTv3);
    }

    public void setDisNumTv4(String disNumTv4) {
        mDisnumTv4.setVisibility(VISIBLE);
        mDisnumTv4.setText(disNumTv4);
    }

    public void setMoneyTv1(String moneyTv1) {
        mMoneyTv1.setText(moneyTv1);
    }

    /**
     * No method in this class hides the plain row views, so once a setter here makes one visible
     * it stays visible.
     */
    public void setMoneyTv2(String moneyTv2) {
        mMoneyTv2.setVisibility(VISIBLE);
        mMoneyTv2.setText(moneyTv2);
    }

    public void setMoneyTv3(String moneyTv3) {
        mMoneyTv3.setVisibility(VISIBLE);
        mMoneyTv3.setText(moneyTv3);
    }

    public void setMoneyTv4(String moneyTv4) {
        mMoneyTv4.setVisibility(VISIBLE);
        mMoneyTv4.setText(moneyTv4);
    }

    public void setNumTv1(String numTv1) {
        mNumTv1.setText(numTv1);
    }

    public void setNumTv2(String numTv2) {
        mNumTv2.setVisibility(VISIBLE);
        mNumTv2.setText(numTv2);
    }

    public void setNumTv3(String numTv3) {
        mNumTv3.setVisibility(VISIBLE);
        mNumTv3.setText(numTv3);
    }

    public void setNumTv4(String numTv4) {
        mNumTv4.setVisibility(VISIBLE);
        mNumTv4.setText(numTv4);
    }
}
