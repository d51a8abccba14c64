/*
 * Popup menu built on ResultPopView with one report item whose click is forwarded to an
 * IReportTravel listener, plus a home row that posts ShowHomeTabEvent with 2 and calls
 * ActivityUtils.finishToActivity for MainActivity.
 */
package com.beldavik.module.journey.widget;

import android.app.Activity;
import android.view.View;

import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.explore.widget.pop.ResultPopView;
import com.beldavik.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:游记举报的pop页面
 */

public class TravelReportPop extends ResultPopView {


    public TravelReportPop(Activity context) {
        super(context);
        initView();
    }


    private void initView() {
        mCallLayout.setVisibility(View.GONE);
        PopupItemView travelReportItem = new PopupItemView(mContext);
        travelReportItem.setLineVisible(View.GONE);
        mCallLayout.setVisibility(View.GONE);
        mBodyLayout.addView(travelReportItem);
        mReturnHome.setText("返回旅途");
        mReturnHomeIv.setBackgroundResource(R.drawable.return_travel);
        travelReportItem.setResId(R.drawable.travel_detail_jubao);
        travelReportItem.setText("举报");
        // The pop is not dismissed here, and without a listener set through
        // setReportTravelListener the click does nothing.
        travelReportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.reportTravelId();
                }
            }
        });
        mHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ShowHomeTabEvent(2));
                ActivityUtils.finishToActivity(MainActivity.class,false);
            }
        });
    }

    /**
     * Stays null until setReportTravelListener is called.
     */
    public IReportTravel mListener;
    /**
     * No travel id is passed; the implementer supplies which travel to report.
     */
    public interface IReportTravel{
        public void reportTravelId();
    }

    public void setReportTravelListener(IReportTravel listener){
        mListener = listener;
    }
}
