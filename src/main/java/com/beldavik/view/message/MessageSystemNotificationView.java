/*
 * Row view for a system-notification message that combines edit-mode selection with a body shown
 * in one of two forms. updateContractsMode stores the bean and mode and sets the checkbox, next
 * indicator, icon, read dot and selection, then parses clickAction. When the parsed clickAction
 * field equals 19, the description shows msgSynopsis and body_layout gets one PolicyView per
 * string from getDess(). In every other case body_layout is hidden and the description shows
 * msgBody as HTML. onClick toggles selection in Edit mode and otherwise marks the message read and
 * navigates.
 */
package com.beldavik.view.message;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.model.message.MessageSystemNotificationBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.hotel.widget.PolicyView;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.LyJumpRuleUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.member.EditMode;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessageSystemNotificationView extends RelativeLayout implements View.OnClickListener {
    /**
     * Used both for navigation in onClick and as the Context for each PolicyView built during
     * binding.
     */
    private Context mContext;

    public MessageSystemNotificationView(Context context) {
        this(context, null);
    }

    public MessageSystemNotificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageSystemNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDesc;
    private TextView mTime;
    private CheckBox mCheckBox;
    /**
     * Defaults to Normal until the first bind; onClick branches on it.
     */
    private EditMode mode = EditMode.Normal;
    private TextView mNext;
    private MessageSystemNotificationBean mMessageSystemNotificationBean;
    private ImageView mRedSpot;
    /**
     * Holds the PolicyView rows; it is visible only in the action-19 case.
     */
    private LinearLayout  body_layout;
    @Override
    @SensorsDataInstrumented
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.root_layout:
                // Edit mode toggles the bean's isSelect and the checkbox together, so a rebind
                // shows the same selection; navigation never happens in this mode.
                if (EditMode.Edit == mode) {
                    if (mMessageSystemNotificationBean.isSelect) {
                        mCheckBox.setChecked(false);
                        mMessageSystemNotificationBean.isSelect = false;
                    } else {
                        mCheckBox.setChecked(true);
                        mMessageSystemNotificationBean.isSelect = true;
                    }
                } else {
                    // An empty clickAction leaves the switch without marking read; the click is
                    // still tracked.
                    if (TextUtils.isEmpty(mMessageSystemNotificationBean.clickAction)) {
                        break;
                    }
                    mMessageSystemNotificationBean.setReaded();
                    mRedSpot.setVisibility(GONE);
                    PushClickDetailbean mPushClickDetailbean = JsonUtils.fromJson(mMessageSystemNotificationBean.clickAction, PushClickDetailbean.class);
                    LyJumpRuleUtils.gotoPushDetail(mPushClickDetailbean, mContext,LyJumpRuleUtils.LIST_JUMP);
                }
                break;
        }
        // Reached for every click in either mode.
        SensorsDataAutoTrackHelper.trackViewOnClick(mView);
    }
    @Override
    protected void onFinishInflate() {
        // Every field used by updateContractsMode is assigned here, so binding before inflation
        // finishes would hit null views.
        findViewById(R.id.root_layout).setOnClickListener(this);
        mIcon = (ImageView) findViewById(R.id.message_type_icon);
        mTitle = (TextView) findViewById(R.id.title);
        mDesc = (TextView) findViewById(R.id.desc);
        mTime = (TextView) findViewById(R.id.tv_time);
        mCheckBox = (CheckBox) findViewById(R.id.check);
        mNext = (TextView) findViewById(R.id.tv_next);
        mRedSpot = (ImageView) findViewById(R.id.red_spot);
        body_layout =(LinearLayout)findViewById(R.id.body_layout);
        super.onFinishInflate();
    }
    /**
     * Must run before any click, because onClick dereferences the stored bean and reads the stored
     * mode.
     */
    public void updateContractsMode(MessageSystemNotificationBean data, EditMode nMode) {
        this.mMessageSystemNotificationBean = data;
        this.mode = nMode;
        // Any mode other than Normal shows the checkbox and hides the next indicator.
        if (EditMode.Normal == nMode) {
            mCheckBox.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mMessageSystemNotificationBean.clickAction)) {
                mNext.setVisibility(GONE);
            } else {
                mNext.setVisibility(VISIBLE);
            }
        } else {
            mCheckBox.setVisibility(View.VISIBLE);
            mNext.setVisibility(GONE);
        }
         mTime.setText(data.publishTimeStr);
            mTitle.setText(data.msgTitle);
            LyGlideUtils.loadCircleImage(data.picUrl, mIcon, R.drawable.ic_message_center, SizeUtils.dp2px(40));
        LyGlideUtils.loadUrl(data.picUrl,mIcon,R.drawable.ic_message_center);
        // The checkbox is synced from isSelect even when hidden, so switching to edit mode shows
        // the saved selection.
        if (mMessageSystemNotificationBean.isSelect) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
        // Both branches are set so a rebind never carries over the previous message's dot.
        if (mMessageSystemNotificationBean.isHashUnRead()) {
            mRedSpot.setVisibility(VISIBLE);
        } else {
            mRedSpot.setVisibility(GONE);
        }
        // Body content depends on the parsed action, so an empty clickAction goes straight to the
        // plain msgBody path.
        if(!TextUtils.isEmpty(mMessageSystemNotificationBean.clickAction)){
            PushClickDetailbean mPushClickDetailbean = JsonUtils.fromJson(mMessageSystemNotificationBean.clickAction, PushClickDetailbean.class);
            // The null check covers a failed parse; 19 is compared against the parsed bean's int
            // clickAction field, not the message's JSON string.
            if(mPushClickDetailbean!=null && 19 == mPushClickDetailbean.clickAction){
                mDesc.setText(data.msgSynopsis);
                // A null or empty getDess() hides the extra body; mDesc still shows msgSynopsis in
                // both cases.
                if(mMessageSystemNotificationBean.getDess()!=null && mMessageSystemNotificationBean.getDess().size()>0){
                    body_layout.setVisibility(VISIBLE);
                    // Old rows are cleared first, so rebinding with three strings yields exactly
                    // three PolicyView children rather than an accumulation.
                    body_layout.removeAllViews();
                    for (String temp:mMessageSystemNotificationBean.getDess()) {
                        PolicyView view=new PolicyView(mContext);
                        view.setContent(temp);
                        body_layout.addView(view);
                    }
                }else{
                    body_layout.setVisibility(GONE);
                }
            }else{
                // Any other action value drops the PolicyView body and falls back to msgBody.
                body_layout.setVisibility(GONE);
                // An empty or null msgBody clears the description instead of leaving the previous
                // message's text.
                if (!TextUtils.isEmpty(data.msgBody)){
                    mDesc.setText(Html.fromHtml(data.msgBody));
                }else{
                    mDesc.setText("");
                }
            }
        }else{
            // Without clickAction the row uses the same fallback as a parsed action other than 19.
            body_layout.setVisibility(GONE);
            if (!TextUtils.isEmpty(data.msgBody)){
                mDesc.setText(Html.fromHtml(data.msgBody));
            }else{
                mDesc.setText("");
            }
        }
    }

}
