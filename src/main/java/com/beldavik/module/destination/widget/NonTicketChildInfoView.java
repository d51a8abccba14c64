/*
 * Shows one section of a non-ticket product's description, chosen by mType, as a list of
 * NonTicketChildInfoChildView blocks. setType must be called before setData. setData then clears
 * the body and adds one titled block per non-empty field of the given PlayProductDescBean, passing
 * the field's raw string on for the child to parse. Empty fields are skipped, so a section can end
 * up with no blocks while its header stays visible unless setTitleGone is called.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.play.PlayProductDescBean;
import com.beldavik.util.SizeUtils;

/**
 * 去哪儿玩-内容详情儿子View
 */
public class NonTicketChildInfoView extends LinearLayout {
    private TextView mTitleView;
    private LinearLayout mTitleLayout;
    private LinearLayout mChildBodyLayout;
    private Context mContext;
    /**
     * Stays 0 until setType runs; any value outside 1 to 3, including 0, renders the refund
     * section.
     */
    private int mType;//1：产品简介 2：费用说明 3：使用说明 4：退改说明

    public NonTicketChildInfoView(Context context) {
        this(context, null);
    }

    public NonTicketChildInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonTicketChildInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_non_ticket_childinfo, this, true);
        mTitleView = findViewById(R.id.bold_title_tv);
        mChildBodyLayout = findViewById(R.id.child_body_layout);
        mTitleLayout = findViewById(R.id.title_ll);
    }

    /**
     * mDetail must not be null. Each getter result is checked for emptiness before a block is
     * built, and any earlier blocks are removed first.
     */
    public void setData(PlayProductDescBean mDetail) {
        mChildBodyLayout.removeAllViews();
        if (mType == 1) {//产品简介
            // The cast requires the body's layout params to be LinearLayout params. The 10dp
            // bottom margin is set only here and is not reset if the same view later renders
            // another type.
            LinearLayout.LayoutParams  params= (LayoutParams) mChildBodyLayout.getLayoutParams();
            params.bottomMargin = SizeUtils.dp2px(10);
            mChildBodyLayout.setLayoutParams(params);
            // Blocks appear in a fixed order: recommended reason, product features, then scenic
            // spot description, each only when non-empty.
            if (!TextUtils.isEmpty(mDetail.getRecommendedReason())) {
                NonTicketChildInfoChildView child = new NonTicketChildInfoChildView(mContext);
                child.setTitle("推荐理由");
                child.setData(mDetail.getRecommendedReason());
                mChildBodyLayout.addView(child);
            }
            if (!TextUtils.isEmpty(mDetail.getProductFeatures())) {
                NonTicketChildInfoChildView child = new NonTicketChildInfoChildView(mContext);
                child.setTitle("产品特色");
                child.setData(mDetail.getProductFeatures());
                mChildBodyLayout.addView(child);
            }
            if (!TextUtils.isEmpty(mDetail.getScenicSpotDesc())) {
                NonTicketChildInfoChildView child = new NonTicketChildInfoChildView(mContext);
                child.setTitle("景点介绍");
                child.setData(mDetail.getScenicSpotDesc());
                mChildBodyLayout.addView(child);
            }
        } else if (mType == 2) {
            // The fee section holds what is included, what is not included and special notes, each
            // only when non-empty.
            if (!TextUtils.isEmpty(mDetail.getFeeInclude())) {
                NonTicketChildInfoChildView child = new NonTicketChildInfoChildView(mContext);
                child.setTitle("费用包含");
                child.setData(mDetail.getFeeInclude());
                mChildBodyLayout.addView(child);
            }
            if (!TextUtils.isEmpty(mDetail.getFeeUnclude())) {
                NonTicketChildInfoChildView child = new NonTicketChildInfoChildView(mContext);
                child.setTitle("费用不含");
                child.setData(mDetail.getFeeUnclude());
                mChildBodyLayout.addView(child);
            }
            if (!TextUtils.isEmpty(mDetail.getSpecialDescription())) {
                NonTicketChildInfoChildView child = new NonTicketChildInfoChildView(mContext);
                child.setTitle("特别说明");
                child.setData(mDetail.getSpecialDescription());
                mChildBodyLayout.addView(child);
            }
        } else if (mType == 3) {
            // The usage section has at most one block.
            if (!TextUtils.isEmpty(mDetail.getInstructions())) {
                NonTicketChildInfoChildView child = new NonTicketChildInfoChildView(mContext);
                child.setTitle("使用方法");
                child.setData(mDetail.getInstructions());
                mChildBodyLayout.addView(child);
            }
        } else {
            // This branch serves type 4 and any other value: refund terms, then warm tips.
            if (!TextUtils.isEmpty(mDetail.getChangeTerms())) {
                NonTicketChildInfoChildView child = new NonTicketChildInfoChildView(mContext);
                child.setTitle("退改规则");
                child.setData(mDetail.getChangeTerms());
                mChildBodyLayout.addView(child);
            }
            if (!TextUtils.isEmpty(mDetail.getWarmPrompt())) {
                NonTicketChildInfoChildView child = new NonTicketChildInfoChildView(mContext);
                child.setTitle("温馨提示");
                child.setData(mDetail.getWarmPrompt());
                mChildBodyLayout.addView(child);
            }
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Hides only the header row; the blocks below still show.
     */
    public void setTitleGone() {
        mTitleLayout.setVisibility(GONE);
    }

    public void setType(int mType) {
        this.mType = mType;
    }
}
