/*
 * Popup menu built on ResultPopView with a single item that opens the user's travel page through
 * UserInfoDetailActivity.start. A non-empty stored user info string lets it navigate and dismiss
 * at once; otherwise LoginDialog is shown and the same steps run after login succeeds. The home
 * row posts ShowHomeTabEvent with 2 and calls ActivityUtils.finishToActivity for MainActivity.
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
 * Describe:我的旅图入口的pop页面
 */

public class TravelHomePop extends ResultPopView {

    /**
     * initView runs after super(context) returns, because it configures the inherited layout
     * fields.
     */
    public TravelHomePop(Activity context) {
        super(context);
        initView();
    }

    private void initView() {
        mCallLayout.setVisibility(View.GONE);
        PopupItemView mMyTravels = new PopupItemView(mContext);
        mMyTravels.setLineVisible(View.GONE);
        mCallLayout.setVisibility(View.GONE);
        mBodyLayout.addView(mMyTravels);

        mMyTravels.setResId(R.drawable.my_travel);
        mMyTravels.setText("我的旅图");
        mReturnHome.setText("返回旅途");
        mReturnHomeIv.setBackgroundResource(R.drawable.return_travel);
        mMyTravels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(UserCenter.getInstance(mContext).getUserInfo())){
                    UserInfoDetailActivity.start(mContext);
                    dismiss();
                }else{
                    // If login never succeeds, the success callback never runs, so the pop stays
                    // open and no page is opened.
                    LoginDialog dialog = new LoginDialog(mContext);
                    dialog.setOnLoginSuccess(new LoginDialog.OnLoginSuccess() {
                        @Override
                        public void onNext(LoginUserInfo result) {
                            UserInfoDetailActivity.start(mContext);
                            dismiss();

                        }
                    });
                    dialog.show();
                }
            }
        });

        // This path does not call dismiss on the pop itself.
        mHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ShowHomeTabEvent(2));
                ActivityUtils.finishToActivity(MainActivity.class,false);
            }
        });
    }


}
