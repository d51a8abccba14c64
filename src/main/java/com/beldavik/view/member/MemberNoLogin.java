/*
 * Shows the member channel's logged-out state with a single login button. A click sets the login
 * entry labels, opens the login screen and sends several Umeng and Sensors analytics events naming
 * this channel as the source.
 */
package com.beldavik.view.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆前
 */

public class MemberNoLogin extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    public MemberNoLogin(Context context) {
        this(context, null);
    }

    public MemberNoLogin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberNoLogin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    @Override
    protected void onFinishInflate() {
        // The inflated layout must contain R.id.login; otherwise findViewById returns null and
        // this call throws.
        findViewById(R.id.login).setOnClickListener(this);
        super.onFinishInflate();
    }

    @FastClickFilter
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //登陆
        SensorsUtils.appClick("会员频道","登录");
        // Both static entry labels are assigned before the start call, so they already hold this
        // channel's values when the login screen is launched.
        LoginActivity.loginPage = "会员频道";
        LoginActivity.loginPage_sub = "会员频道-登录";
        LoginActivity.startActivityToLogin(mContext);
        MobclickAgent.onEvent(mContext, "My_Head_SignIn.Click");
        MobclickAgent.onEvent(mContext, "SignInPhone.Brow","会员频道");
        // JSONObject.put declares the checked JSONException; it is caught here so the remaining
        // Umeng event and the click tracking still run.
        try {
            JSONObject groupMap = new JSONObject();
            groupMap.put("login_entrance", "会员频道");
            SensorsDataAPI.sharedInstance().track("registerButtonClick", groupMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Umeng event carries the source page as a map attribute rather than as a plain label.
        Map<String, String> map = new HashMap<>();
        map.put("PageFrom", "会员频道");
        MobclickAgent.onEvent(getContext(), "QuickSignIn.Brow", map);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
