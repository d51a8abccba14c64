/*
 * Draws the member screen's top bar, which fades from transparent to a solid colour as the page
 * scrolls, and shows either the user's avatar and name or a logged-out hint. The host sets the
 * login state with setLoginState, fills the name and avatar with setUserData, and passes scroll
 * distance to updateBg. updateBg branches on the stored login flag, so setLoginState should be
 * called before scrolling begins. Tapping the user-info area opens the profile editor and logs an
 * analytics click.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.member.HomeMemberV2Bean;
import com.beldavik.module.member.activity.UserInfoEditActivity;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MemberTopNavigationWidget extends RelativeLayout implements View.OnClickListener {

    private TextView mNoHintTv;
    private RelativeLayout mLoginHintRl;
    private ImageView mIcon;
    private TextView mName;
    /**
     * Scroll distance in pixels at which the logged-in fade and the hint-text fade reach full
     * colour. It is 60dp, converted when the widget is constructed.
     */
    private int mMaxDistance = SizeUtils.dp2px(60);
    private Context mContext;
    /**
     * Set only by setLoginState. It defaults to false, so updateBg takes the logged-out path until
     * the host says otherwise.
     */
    private boolean isLogin;

    public MemberTopNavigationWidget(Context context) {
        this(context, null);
    }

    public MemberTopNavigationWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberTopNavigationWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @SensorsDataInstrumented

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info:
                UserInfoEditActivity.start(mContext);
                SensorsUtils.appClick("会员频道", "头像");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        mNoHintTv = (TextView) findViewById(R.id.tv_no_login_hint);
        mLoginHintRl = (RelativeLayout) findViewById(R.id.rl_login_hint);
        mIcon = (ImageView) findViewById(R.id.user_icon);
        mName = (TextView) findViewById(R.id.user_name);
        findViewById(R.id.user_info).setOnClickListener(this);

        super.onFinishInflate();

    }

    /**
     * Logging in hides the hint and shows the user row. Logging out only hides the user row and
     * leaves the hint's visibility to updateBg.
     */
    public void setLoginState(boolean isLogin) {
        this.isLogin = isLogin;
        if (isLogin) {
            mNoHintTv.setVisibility(View.GONE);
            mLoginHintRl.setVisibility(View.VISIBLE);
        } else {
            mLoginHintRl.setVisibility(View.GONE);
        }
    }

    public void setUserData(HomeMemberV2Bean homeMemberBean) {
        // Joins the level name and the user name with one space. The avatar loads as a circle,
        // with the default drawable shown in its place and a 24dp size argument.
        mName.setText(String.format("%s %s", homeMemberBean.getLevelName(mContext), homeMemberBean.getName()));
        LyGlideUtils.loadCircleImage(homeMemberBean.avatar, mIcon, R.drawable.ic_user_default, SizeUtils.dp2px(24));

    }

    /**
     * The blend factor is the distance divided by mMaxDistance. When logged in, a scroll of 30dp
     * gives 0.5, a half-blended bar, and from 60dp onward the bar is solid colour.
     */
    public void updateBg(int distance) {

        float radio = distance * 1f / mMaxDistance;
        if (isLogin) {
            if (radio < 1) {
                setBackground(ColorUtil.getNewColorDrawableByStartEndColor(mContext, radio, R.color.transparent, R.color.c303133));
            } else {
                setBackgroundColor(ContextCompat.getColor(mContext, R.color.c303133));
            }
        } else {
            // When logged out, the background fades at twice the rate. At 30dp radio is 0.5, so
            // alphaRadio is 1, the cut-off, and the bar is solid. Below that the blend
            // factor stays under 1.
            float alphaRadio = 2 * radio;
            if (alphaRadio < 1) {
                setBackground(ColorUtil.getNewColorDrawableByStartEndColor(mContext, alphaRadio, R.color.transparent, R.color.c303133));
            } else {
                setBackgroundColor(ContextCompat.getColor(mContext, R.color.c303133));
            }
            // The hint text fades in at the undoubled ratio, so it reaches full colour only at
            // mMaxDistance, while the background reached full colour at half that distance.
            if (radio < 1) {
                mNoHintTv.setTextColor(ColorUtil.getNewColorByStartEndColor(mContext, radio, R.color.transparent, R.color.cCCB17A));
            } else {
                mNoHintTv.setTextColor(ContextCompat.getColor(mContext, R.color.cCCB17A));
            }
        }

        // The hint appears only once the ratio is strictly above 0.5. At exactly 0.5 it stays
        // hidden, so it shows just after the background has turned solid.
        if (!isLogin) {
            if (radio > 0.5) {
                mNoHintTv.setVisibility(View.VISIBLE);
            } else {
                mNoHintTv.setVisibility(View.GONE);
            }
        }

    }
}
