/*
 * A comment-list header that shows the user's avatar, nickname and member badge, plus a button for
 * orders still waiting for a review. The constructors only store the context; views are looked up
 * and filled in onFinishInflate, so the header works only when inflated from XML. The user data
 * comes from the JSON string saved in UserCenter. setUnCommentNum later reveals the button with a
 * count, and clicking it opens the order list filtered to orders awaiting a review.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.member.MemberGradeIconUtils;
import com.beldavik.module.member.activity.OrderListActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyCommentHeadView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mUserNameTv;
    private ImageView mHeadView;
    private ImageView mUserGradeIv;
    private TextView mWaitCommentTv;

    public MyCommentHeadView(Context context) {
        this(context, null);
    }

    public MyCommentHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views do not exist yet at this point, so binding is deferred to onFinishInflate.
     */
    public MyCommentHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void initData() {
        UserCenter userCenter = UserCenter.getInstance(mContext);
        String userInfo = userCenter.getUserInfo();
        if (TextUtils.isEmpty(userInfo)) {
            //用户信息获取失败，请检测是否登录
            ToastUtils.showShort("用户信息获取失败，请检测是否登录");
            return;
        }
        //初始化个人信息
        LoginUserInfo userInfoBean = JsonUtils.fromJson(userInfo, LoginUserInfo.class);
        // If the JSON fails to parse, the method returns silently with no toast and leaves the
        // views at their layout defaults.
        if (userInfoBean == null) return;
        //头像
        LyGlideUtils.loadCircleImage(userInfoBean.getAvatar(), mHeadView, R.drawable.ic_user_default, SizeUtils.dp2px(60.0F));
        // An empty nickname falls back to the fixed label "花粉".
        mUserNameTv.setText(TextUtils.isEmpty(userInfoBean.getNickName()) ? "花粉" : userInfoBean.getNickName());//昵称
        //会员等级
        MemberGradeIconUtils.setVipLevelText(mContext, UserCenter.getInstance(mContext).getUserInfoLevel(), mUserGradeIv);
    }

    private void initView() {
        mHeadView = findViewById(R.id.civ_head);
        mUserNameTv = findViewById(R.id.username_tv);
        mUserGradeIv = findViewById(R.id.user_grade_iv);

        mWaitCommentTv = findViewById(R.id.wait_comment_tv);
        //待点评 查看点评订单
        mWaitCommentTv.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are still reported to the tracker but do not open the order list
        // again.
        if (CommonUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.wait_comment_tv: {
                OrderListActivity.start(mContext, OrderListActivity.TYPE_WAIT_COMMENT);
                SensorsUtils.appClick("点评列表", "待点评");
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        // initView must run before initData, because initData writes into the views that initView
        // binds.
        initView();
        initData();
        super.onFinishInflate();
    }

    /**
     * Must be called after inflation, otherwise mWaitCommentTv is unset. A size of 0 disables the
     * button and greys its text, so it receives no clicks; any other size re-enables it.
     */
    public void setUnCommentNum(int size) {

        mWaitCommentTv.setVisibility(VISIBLE);
        mWaitCommentTv.setText(mContext.getString(R.string.wait_comment, size));
        if (size == 0) {
            mWaitCommentTv.setEnabled(false);
            mWaitCommentTv.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
        } else {
            mWaitCommentTv.setEnabled(true);
            mWaitCommentTv.setTextColor(getResources().getColor(R.color.black_level_one));
        }

    }
}
