/*
 * Renders a check-out comment chat card from a CommentMessage. setData stores the message, and
 * updateView shows its ht text and, when present, its bt text. Tapping the comment button opens
 * MyCommentActivity. The click path never reads the message, so it works before setData.
 */
package com.beldavik.im.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.im.IChatFill;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.message.CommentMessage;
import com.beldavik.module.member.activity.MyCommentActivity;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CheckOutCommentView extends RelativeLayout implements View.OnClickListener, IChatFill {

    private TextView mMainMsgTv;

    private View mRootView;

    private CommentMessage mMessage;

    private TextView mGiftTv;

    private TextView mCommentTv;

    private Context mContext;

    public CheckOutCommentView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public CheckOutCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckOutCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        // With attachToRoot true the inflater returns this view, so the lookups below find the
        // inflated children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_im_check_out_comment, this, true);
        mMainMsgTv = mRootView.findViewById(R.id.tv_main_msg);
        mGiftTv = mRootView.findViewById(R.id.tv_gift);
        mCommentTv = mRootView.findViewById(R.id.tv_to_comment);
        setClickListener();
    }

    private void setClickListener() {
        mCommentTv.setOnClickListener(this);
    }

    private void updateView() {
        mMainMsgTv.setText(mMessage.ht);
        // TextUtils.isEmpty is true for both null and "", so either hides the gift line; hiding it
        // explicitly also clears a value shown by an earlier setData call.
        if(!TextUtils.isEmpty(mMessage.bt)){
            mGiftTv.setText(mMessage.bt);
            mGiftTv.setVisibility(View.VISIBLE);
        }else{
            mGiftTv.setVisibility(View.GONE);
        }
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_comment:{
                // The analytics event is sent before navigation here, and it is sent on every tap
                // because nothing is checked first.
                SensorsUtils.appClick("IM对话页","点评有礼卡片");
                MyCommentActivity.startActivityToMyComment(getContext());

            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setData(BaseMsgBean bean) {
        if (bean == null) {
            return;
        }
        // Casting requires a CommentMessage; any other subclass throws ClassCastException.
        mMessage = (CommentMessage) bean;
        updateView();
    }
}
