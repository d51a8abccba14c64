/*
 * Popup menu built on ResultPopView that hides the call row and adds one item opening the user's
 * light-travel page. The item needs a stored user; when there is none it shows LoginDialog and
 * only navigates and dismisses after login succeeds. The home row posts ShowHomeTabEvent with 2
 * and calls ActivityUtils.finishToActivity for MainActivity.
 */
package com.beldavik.module.journey.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.explore.widget.pop.ResultPopView;
import com.beldavik.module.member.activity.UserInfoDetailActivity;
import com.beldavik.module.member.widget.LoginDialog;
import com.beldavik.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:我的轻游记list列表的pop页面
 */

public class LightTravelListPop extends ResultPopView {

    /**
     * initView runs after super(context) returns, because it configures the inherited layout
     * fields.
     */
    public LightTravelListPop(Activity context) {

        super(context);
        initView();
    }


    private void initView() {
        mCallLayout.setVisibility(View.GONE);

        PopupItemView mTravels = new PopupItemView(mContext);
        mTravels.setLineVisible(View.GONE);
        mCallLayout.setVisibility(View.GONE);
        mBodyLayout.addView(mTravels);

        mReturnHome.setText("返回旅途");
        mReturnHomeIv.setBackgroundResource(R.drawable.return_travel);

        mTravels.setResId(R.drawable.light_travel_my_light);
        mTravels.setText("我的轻游记");
        mTravels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty user info string counts as logged in; otherwise navigation and
                // dismissal wait for the login success callback, so the pop stays open if login
                // never succeeds.
                if (!TextUtils.isEmpty(UserCenter.getInstance(mContext).getUserInfo())) {
                    UserInfoDetailActivity.startLightTravel(mContext);
                    dismiss();
                } else {
                    LoginDialog dialog = new LoginDialog(mContext);
                    dialog.setOnLoginSuccess(new LoginDialog.OnLoginSuccess() {
                        @Override
                        public void onNext(LoginUserInfo result) {
                            UserInfoDetailActivity.startLightTravel(mContext);
                            dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        });
        mHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the item click, this path does not call dismiss on the pop.
                EventBus.getDefault().post(new ShowHomeTabEvent(2));
                ActivityUtils.finishToActivity(MainActivity.class, false);
            }
        });
    }

}
