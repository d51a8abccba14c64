/*
 * Menu with one report entry: the call and home layouts are hidden, a single item is added to
 * bodyLayout, and its click is forwarded to an IReportTravel listener. The pop does not dismiss
 * itself, so the listener decides what follows.
 */
package com.beldavik.module.journey.widget.pop;

import android.app.Activity;
import android.view.View;

import com.beldavik.R;
import com.beldavik.module.explore.widget.pop.ResultPopView;
import com.beldavik.module.journey.widget.PopupItemView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TravelReportPop extends ResultPopView {

    public interface IReportTravel {
        public void reportTravelId();
    }

    /**
     * Public and also settable through setReportTravelListener; when it is null, a click only
     * records tracking.
     */
    public IReportTravel mListener;

    public TravelReportPop(Activity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        callLayout.setVisibility(View.GONE);
        final PopupItemView view = new PopupItemView(activity);
        view.setLineVisible(View.GONE);
        callLayout.setVisibility(View.GONE);
        bodyLayout.addView(view);
        view.setResId(R.drawable.ic_travel_detail_jubao);
        view.setText("举报");
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.reportTravelId();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        homeLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces any earlier listener; null is accepted and checked at click time.
     */
    public void setReportTravelListener(IReportTravel listener) {
        mListener = listener;
    }
}
