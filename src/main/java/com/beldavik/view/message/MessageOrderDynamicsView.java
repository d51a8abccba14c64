/*
 * Row view for an order-dynamics message whose behaviour depends on EditMode. updateContractsMode
 * stores the bean and mode, and shows either a checkbox (Edit) or a next indicator (Normal, and
 * only when clickAction is set). It also labels the order type using the orderType parsed out of
 * clickAction. onClick reads the stored mode: in Edit it flips the bean's isSelect and the
 * checkbox together; otherwise it marks the message read and navigates to the parsed detail.
 * Because isSelect lives on the bean, a rebind restores the checkbox from it.
 */
package com.beldavik.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.model.message.MessageOrderDynamicsBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.LyJumpRuleUtils;
import com.beldavik.view.member.EditMode;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessageOrderDynamicsView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * Starts as Normal so a click before any bind takes the navigation branch; updateContractsMode
     * overwrites it.
     */
    private EditMode mode = EditMode.Normal;
    public MessageOrderDynamicsView(Context context) {
        this(context, null);
    }

    public MessageOrderDynamicsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageOrderDynamicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }
    private CheckBox mCheckBox;
    private TextView mTitle;
    private TextView mDes;
    private ImageView mIcon;
    private TextView mTime;
    private TextView mNext;
    private TextView mType;
    private ImageView mRedSpot;

    private MessageOrderDynamicsBean mMessageOrderDynamicsBean;
    @Override
    @SensorsDataInstrumented
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.root_layout:
                // In Edit mode a click only toggles selection, even when clickAction is set. For
                // example, with isSelect false a click checks the box and sets isSelect true, and
                // a second click reverts both.
                if (EditMode.Edit == mode) {
                    if (mMessageOrderDynamicsBean.isSelect) {
                        mCheckBox.setChecked(false);
                        mMessageOrderDynamicsBean.isSelect = false;
                    } else {
                        mCheckBox.setChecked(true);
                        mMessageOrderDynamicsBean.isSelect = true;
                    }
                } else {
                    // Empty clickAction in Normal mode exits the switch without marking read or
                    // navigating; tracking still runs.
                    if (TextUtils.isEmpty(mMessageOrderDynamicsBean.clickAction)) {
                        break;
                    }
                    mMessageOrderDynamicsBean.setReaded();
                    mRedSpot.setVisibility(GONE);
                    PushClickDetailbean mPushClickDetailbean = JsonUtils.fromJson(mMessageOrderDynamicsBean.clickAction, PushClickDetailbean.class);
                    LyJumpRuleUtils.gotoPushDetail(mPushClickDetailbean, mContext,LyJumpRuleUtils.LIST_JUMP);
                }
                break;
        }
        // Runs for every click in both modes.
        SensorsDataAutoTrackHelper.trackViewOnClick(mView);
    }
    @Override
    protected void onFinishInflate() {
        mCheckBox = (CheckBox) findViewById(R.id.check);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mDes = (TextView) findViewById(R.id.iv_message_order_des);
        findViewById(R.id.root_layout).setOnClickListener(this);
        mIcon = (ImageView) findViewById(R.id.message_type_icon);
        mTime = (TextView) findViewById(R.id.tv_time);
        mNext = (TextView) findViewById(R.id.tv_next);
        mType = (TextView) findViewById(R.id.tv_type);
        mRedSpot = (ImageView) findViewById(R.id.red_spot);

        super.onFinishInflate();
    }
    /**
     * Must follow onFinishInflate, because it dereferences every child view; the stored mode
     * decides how later clicks behave.
     */
    public void updateContractsMode(MessageOrderDynamicsBean data, EditMode nMode) {
        this.mMessageOrderDynamicsBean = data;
        this.mode = nMode;
        // Only EditMode.Normal hides the checkbox; any other value, including null, takes the edit
        // branch.
        if (EditMode.Normal == nMode) {
            mCheckBox.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mMessageOrderDynamicsBean.clickAction)) {
                mNext.setVisibility(GONE);
            } else {
                mNext.setVisibility(VISIBLE);
            }
        } else {
            mCheckBox.setVisibility(View.VISIBLE);
            // In edit mode the next indicator is hidden whatever clickAction holds, since clicks
            // there select rather than navigate.
            mNext.setVisibility(GONE);
        }
        mTime.setText(data.publishTimeStr);
        mTitle.setText(data.msgTitle);
        mDes.setText(data.msgBody);
        LyGlideUtils.loadUrl(data.picUrl, mIcon, R.drawable.ic_message_center);

        // clickAction is parsed again here only to read orderType. The codes "1", "2" and "3" map
        // to fixed labels, and any other value, including a null orderType, gets the unknown
        // label.
        PushClickDetailbean bean= JsonUtils.fromJson(mMessageOrderDynamicsBean.clickAction,
                PushClickDetailbean.class);
        // A null parse result also falls back to the unknown label.
        if (bean!=null) {
            if ("1".equals(bean.orderType)) {
                mType.setText("酒店");
            } else if ("2".equals(bean.orderType)) {
                mType.setText("会员");
            } else if ("3".equals(bean.orderType)) {
                mType.setText("玩乐");
            } else {
                mType.setText("未知");
            }
        } else {
            mType.setText("未知");
        }

        // The checkbox is always written from isSelect, even in Normal mode where it is hidden, so
        // switching modes shows the right state.
        if (mMessageOrderDynamicsBean.isSelect) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
        // The dot is set in both cases so a rebind never keeps a previous message's unread mark.
        if (mMessageOrderDynamicsBean.isHashUnRead()) {
            mRedSpot.setVisibility(VISIBLE);
        } else {
            mRedSpot.setVisibility(GONE);
        }
    }
}
