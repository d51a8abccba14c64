/*
 * Shows the outcome after a travel note is published and offers two ways on: back to the main
 * screen, or to the detail page of the published item. start passes the item id and type as
 * extras, which initData reads. The type chooses the texts in doBusiness and the detail screen
 * opened by onWidgetClick.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.journey.activity.TravelDetailActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * ***********************************
 * Desciption:发布游记结果
 * ***********************************
 */
public class TravelReleaseReultActivity extends MvpBaseActivity{

    /**
     * Travel types passed to start. Any other value leaves the type-specific texts unset and makes
     * the detail button do nothing.
     */
    public static final int TYPE_LIGHT_TRAVEL = 1;
    public static final int TYPE_TRAVEL = 2;

    private TextView mReleaseType;
    private Button mDetail;
    private TextView mHome;
    private String mLightTravelId;
    private TextView mTime;
    private int mTravelType;

    public static void start(Context context, String lightTravelId, int travelType) {
        Intent intent = new Intent(context, TravelReleaseReultActivity.class);
        intent.putExtra("LIGHT_TRAVEL_ID", lightTravelId);
        intent.putExtra("travel_type", travelType);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_travel_release_result;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mLightTravelId = bundle.getString("LIGHT_TRAVEL_ID");
        // Defaults to 0 when the extra is absent, and 0 matches neither type constant.
        mTravelType = bundle.getInt("travel_type", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setCenterTextView("发表结果");
        mReleaseType = (TextView) findViewById(R.id.release_type);
        mDetail = (Button) findViewById(R.id.detail);
        mTime = (TextView) findViewById(R.id.tv_time);
        mHome = (TextView) findViewById(R.id.home);
        mHome.setOnClickListener(this);
        mDetail.setOnClickListener(this);
        mHome.setText("返回首页");
    }

    @Override
    public void doBusiness() {
        if(TYPE_LIGHT_TRAVEL == mTravelType) {
            mDetail.setText(R.string.light_travel_release_detail);
            mReleaseType.setText(R.string.light_travel_release_success_title);
            mTime.setText(R.string.light_travel_release_success_hint_time);
        }else if(TYPE_TRAVEL == mTravelType) {
            mDetail.setText(R.string.travel_release_detail);
            mReleaseType.setText(R.string.travel_release_success_title);
            mTime.setText(R.string.travel_release_success_hint_time);
        }
    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void onError(Throwable e, int type) {

    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()){
            case R.id.home:
                // Posts the tab event before starting MainActivity. FLAG_ACTIVITY_CLEAR_TOP
                // removes activities stacked above an existing MainActivity in the task.
                EventBus.getDefault().post(new ShowHomeTabEvent(1));
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.detail:
                if(TYPE_LIGHT_TRAVEL == mTravelType) {
                    LightTravelDetailActivity.start(currentActivity, mLightTravelId, LightTravelDetailActivity.AUTHOR_CENTER_TYPE_SELF);
                }else if(TYPE_TRAVEL == mTravelType) {
                    // The same id extra is passed to either detail screen, depending on the type.
                    TravelDetailActivity.startActivityToTravelDetail(currentActivity, mLightTravelId, 1);
                }
                break;
        }
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // No presenter is created, and nothing in this activity calls one.
        return null;
    }

}
