/*
 * Menu with a single 我的旅图 entry: the call and home layouts are hidden and one item is added to
 * bodyLayout. Clicking calls startUserInfo, annotated with LoginFilter, and then records the
 * click.
 */
package com.beldavik.module.journey.widget.pop;

import android.app.Activity;
import android.view.View;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.module.explore.widget.pop.ResultPopView;
import com.beldavik.module.journey.widget.PopupItemView;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TravelHomePop extends ResultPopView {

    public TravelHomePop(Activity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        callLayout.setVisibility(View.GONE);
        final PopupItemView view = new PopupItemView(activity);
        view.setLineVisible(View.GONE);
        callLayout.setVisibility(View.GONE);
        bodyLayout.addView(view);
        view.setResId(R.drawable.ic_my_travel);
        view.setText("我的旅图");
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                startUserInfo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        homeLayout.setVisibility(View.GONE);

    }

    @LoginFilter(pageName = "旅途homePop")
    private void startUserInfo() {
        // Opens the user info screen with 0L as the id argument, then dismisses the pop; dismiss
        // sits in this method rather than in the click handler, so it runs only when this method
        // does.
        UserInfoDetailActivity.start(activity, 0L);
        dismiss();
    }

}
