/*
 * Row view for an interactive-information message. updateContractsMode binds a
 * MessageInteractiveInformationBean to the child views looked up in onFinishInflate. A click on
 * the root layout marks the message read, hides its red dot and opens the detail parsed from the
 * bean's clickAction JSON. The bound bean is the only state shared between binding and clicking,
 * so updateContractsMode must run before the first click.
 */
package com.beldavik.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.model.message.MessageInteractiveInformationBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.LyJumpRuleUtils;
import com.beldavik.view.member.EditMode;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessageInteractiveInformationView  extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept from construction because gotoPushDetail needs a Context when a click navigates.
     */
    private Context mContext;

    public MessageInteractiveInformationView(Context context) {
        this(context, null);
    }

    public MessageInteractiveInformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageInteractiveInformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDesc;
    private TextView mTime;
    private TextView mNext;
    private ImageView mRedSpot;

    /**
     * Set by updateContractsMode and read by onClick; it stays null until the first bind.
     */
    private MessageInteractiveInformationBean mMessageInteractiveInformationBean;
    @Override
    @SensorsDataInstrumented
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.root_layout:
                // An empty or null clickAction makes the row inert: the break leaves the switch,
                // so nothing is marked read and nothing opens, but the click is still tracked
                // below.
                if (TextUtils.isEmpty(mMessageInteractiveInformationBean.clickAction)) {
                    break;
                }
                // The bean is marked read and the dot is hidden directly, so the row looks read
                // without a rebind.
                mMessageInteractiveInformationBean.setReaded();
                mRedSpot.setVisibility(GONE);
                PushClickDetailbean mPushClickDetailbean = JsonUtils.fromJson(mMessageInteractiveInformationBean.clickAction, PushClickDetailbean.class);
                LyJumpRuleUtils.gotoPushDetail(mPushClickDetailbean, mContext,LyJumpRuleUtils.LIST_JUMP);
                break;
        }
        // Runs for every click, including the inert ones that broke out of the switch early.
        SensorsDataAutoTrackHelper.trackViewOnClick(mView);
    }
    @Override
    protected void onFinishInflate() {
        // Registering the listener here is what routes root_layout clicks to onClick; every child
        // field stays null until these lookups run after inflation.
        findViewById(R.id.root_layout).setOnClickListener(this);
        mIcon = (ImageView) findViewById(R.id.message_type_icon);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mDesc = (TextView) findViewById(R.id.tv_desc);
        mTime = (TextView) findViewById(R.id.tv_time);
        mNext = (TextView) findViewById(R.id.tv_next);
        mRedSpot = (ImageView) findViewById(R.id.red_spot);

        super.onFinishInflate();
    }
    /**
     * Call only after inflation has finished, since every view used here is assigned in
     * onFinishInflate; the bean is kept so onClick can act on it.
     */
    public void updateContractsMode(MessageInteractiveInformationBean data, EditMode mode) {
        this.mMessageInteractiveInformationBean = data;
        mTitle.setText(data.msgTitle);
        mDesc.setText(data.msgBody);
        LyGlideUtils.loadUrl(data.picUrl, mIcon, R.drawable.ic_message_center);
        // The next indicator is shown exactly when a click would navigate, matching the emptiness
        // test in onClick.
        if (TextUtils.isEmpty(mMessageInteractiveInformationBean.clickAction)) {
            mNext.setVisibility(GONE);
        } else {
            mNext.setVisibility(VISIBLE);
        }
        mTime.setText(data.publishTimeStr);
        // The dot is set both ways, so rebinding this view to another message never leaves the
        // previous message's unread mark.
        if (mMessageInteractiveInformationBean.isHashUnRead()) {
            mRedSpot.setVisibility(VISIBLE);
        } else {
            mRedSpot.setVisibility(GONE);
        }

    }
}
