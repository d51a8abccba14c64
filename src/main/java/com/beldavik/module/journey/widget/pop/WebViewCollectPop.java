/*
 * Reuses the base pop as a collect-and-share menu for a web page. The message and call layouts are
 * hidden, the home layout becomes collect and the member layout becomes share. Both are forwarded
 * to the IMoreListener given at construction. setIsCollect switches the collect label and icon
 * between the two states.
 */
package com.beldavik.module.journey.widget.pop;

import android.app.Activity;
import android.view.View;

import com.beldavik.R;
import com.beldavik.module.explore.widget.pop.ResultPopView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class WebViewCollectPop extends ResultPopView {

    public interface IMoreListener {

        void clickShare();
        void clickCollect();
    }

    private IMoreListener mListener;

    public WebViewCollectPop(Activity activity, IMoreListener listener) {
        super(activity);
        mListener = listener;
        initView();
    }

    private void initView() {
        msgLayout.setVisibility(View.GONE);
        callLayout.setVisibility(View.GONE);
        lineCallText.setVisibility(View.GONE);
        // The collect label lives in returnHomeText and its icon in hotelIv; initView starts them
        // in the not-collected state.
        returnHomeText.setText("收藏");
        memberTv.setText("分享");
        memberIv.setBackgroundResource(R.drawable.ic_play_collection_share);
        //收藏，分享
        hotelIv.setBackgroundResource(R.drawable.ic_play_collection_gray);
        homeLayout.setOnClickListener(view -> {
            mListener.clickCollect();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        memberLayout.setOnClickListener(view -> {
            mListener.clickShare();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }


    /**
     * 是否收藏
     * @param isCollect
     */
    public void setIsCollect(boolean isCollect) {
        // Does nothing if the base view has no returnHomeText; true shows 已收藏 with the red icon,
        // and false restores 收藏 with the grey one.
        if (returnHomeText != null){
            if (isCollect){
                returnHomeText.setText("已收藏");
                hotelIv.setBackgroundResource(R.drawable.ic_play_collection_red);
            }else {
                returnHomeText.setText("收藏");
                hotelIv.setBackgroundResource(R.drawable.ic_play_collection_gray);
            }
        }
    }
}
