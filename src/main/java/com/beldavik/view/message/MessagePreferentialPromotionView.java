/*
 * Row view for a preferential-promotion message. updateContractsMode binds a
 * MessagePreferentialPromotionBean: a top-rounded banner image sized from the screen width, the
 * title, an optional HTML body, the publish time, and a state badge. The badge reads NEW until
 * msgEndTime and shows an ended label after that. A click on the root layout navigates to the
 * detail parsed from clickAction; this row keeps no read state or red dot.
 */
package com.beldavik.view.message;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.model.message.MessagePreferentialPromotionBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.LyJumpRuleUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.ScaleImageView;
import com.beldavik.view.member.EditMode;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessagePreferentialPromotionView extends RelativeLayout implements View.OnClickListener {
    /**
     * Needed by gotoPushDetail when a click navigates.
     */
    private Context mContext;

    public MessagePreferentialPromotionView(Context context) {
        this(context, null);
    }

    public MessagePreferentialPromotionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessagePreferentialPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }
    private TextView mTitle;
    private TextView mContent;
    private TextView mTime;
    private ScaleImageView mScaleRoundedImageView;
    private RelativeLayout mStateBg;
    private TextView mNext;
    private TextView mStateTitle;
    /**
     * Assigned in updateContractsMode; onClick dereferences it, so a bind must precede the first
     * click.
     */
    private MessagePreferentialPromotionBean mMessagePreferentialPromotionBean;
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
                // An empty clickAction skips navigation, but the tracking call after the switch
                // still runs.
                if (TextUtils.isEmpty(mMessagePreferentialPromotionBean.clickAction)) {
                    break;
                }
                PushClickDetailbean mPushClickDetailbean = JsonUtils.fromJson(mMessagePreferentialPromotionBean.clickAction, PushClickDetailbean.class);
                LyJumpRuleUtils.gotoPushDetail(mPushClickDetailbean, mContext,LyJumpRuleUtils.LIST_JUMP);
                break;
        }
        // Every click is tracked, whether or not it navigated.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @Override
    protected void onFinishInflate() {
        // Wires root_layout clicks to onClick and caches the children that updateContractsMode
        // writes; those fields stay null until this runs.
        findViewById(R.id.root_layout).setOnClickListener(this);
        mScaleRoundedImageView = (ScaleImageView) findViewById(R.id.groom_bg_riv);
        mTitle = (TextView) findViewById(R.id.title);
        mContent = (TextView) findViewById(R.id.content);
        mTime = (TextView) findViewById(R.id.tv_time);
        mStateBg = (RelativeLayout) findViewById(R.id.state_bg);
        mNext = (TextView) findViewById(R.id.tv_next);
        mStateTitle = (TextView) findViewById(R.id.state_title);
        super.onFinishInflate();
    }
    /**
     * The EditMode argument has no effect on this row's display or click handling.
     */
    public void updateContractsMode(MessagePreferentialPromotionBean data, EditMode mode) {
    this. mMessagePreferentialPromotionBean =data;
        // The image is requested at screen width minus SizeUtils.dp2px(32) by
        // SizeUtils.dp2px(176), with 10 passed as the corner value.
        LyGlideUtils.loadTopRoundCornerImage(data.picUrl, mScaleRoundedImageView, 10,
                ScreenUtils.getScreenWidth()- SizeUtils.dp2px(32), SizeUtils.dp2px(176));
        mTitle.setText(data.msgTitle);
        // An empty body both hides the content view and clears its text, so no previous message's
        // text lingers; otherwise msgBody is rendered as HTML.
        if (TextUtils.isEmpty(data.msgBody)){
            mContent.setVisibility(GONE);
            mContent.setText("");
        }else{
            mContent.setVisibility(VISIBLE);
            mContent.setText(Html.fromHtml(data.msgBody));
        }
        // The next indicator appears exactly when onClick would navigate.
        if (TextUtils.isEmpty(mMessagePreferentialPromotionBean.clickAction)) {
            mNext.setVisibility(GONE);
        } else {
            mNext.setVisibility(VISIBLE);
        }
        mTime.setText(data.publishTimeStr);
        // The comparison is strict: with msgEndTime 5000, a now of 4999 gives the NEW badge, while
        // 5000 or later gives the black background and the ended label.
        if(TimeUtils.getNowMills()<mMessagePreferentialPromotionBean.msgEndTime){
            mStateBg.setBackgroundResource(R.drawable.bg_edit_ing);
            mStateTitle.setText("NEW");
        }else{
            mStateBg.setBackgroundResource(R.drawable.bg_edit_ing_black);
            mStateTitle.setText("已结束");
        }
    }
}
