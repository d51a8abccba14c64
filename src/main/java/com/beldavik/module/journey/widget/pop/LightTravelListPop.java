/*
 * Reduces the base pop to one entry for the user's light travel notes: the call and home layouts
 * are hidden and a single item is added to bodyLayout. Its click goes through startLight, which
 * carries the LoginFilter annotation, and then records the click.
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

public class LightTravelListPop extends ResultPopView {

    public LightTravelListPop(Activity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        callLayout.setVisibility(View.GONE);
        final PopupItemView view = new PopupItemView(activity);
        view.setLineVisible(View.GONE);
        callLayout.setVisibility(View.GONE);
        bodyLayout.addView(view);
        view.setResId(R.drawable.ic_light_travel_my_light);
        view.setText("我的轻游记");
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                startLight();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        homeLayout.setVisibility(View.GONE);

    }

    @LoginFilter(pageName = "轻游记列表pop")
    private void startLight() {
        // Opens the light-travel list with 0L as the id argument, then dismisses the pop; the
        // dismiss sits here, so it runs only when this method does.
        UserInfoDetailActivity.startLightTravel(activity, 0L);
        dismiss();
    }
}
