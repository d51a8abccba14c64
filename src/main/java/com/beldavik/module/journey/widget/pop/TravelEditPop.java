package com.beldavik.module.journey.widget.pop;

import android.app.Activity;
import android.view.View;

import com.beldavik.R;
import com.beldavik.module.explore.widget.pop.ResultPopView;
import com.beldavik.module.journey.widget.PopupItemView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Edit and delete menu for a travel entry; the edit row is created but hidden, so only delete
 * appears.
 */
public class TravelEditPop extends ResultPopView {

    public interface IGetTravelInfo {
        public void deleteTravelId();
        public void editTravelId();
    }

    /**
     * May stay null; both clicks check for that and then do nothing.
     */
    public IGetTravelInfo mListener;

    public TravelEditPop(Activity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        callLayout.setVisibility(View.GONE);
        final PopupItemView view = new PopupItemView(activity);
        final PopupItemView view1 = new PopupItemView(activity);
        view1.setLineVisible(View.GONE);
        callLayout.setVisibility(View.GONE);
        bodyLayout.addView(view);
        bodyLayout.addView(view1);
        view.setResId(R.drawable.ic_travel_detail_edit);
        view.setText(activity.getString(R.string.edit_travel_pop));
        // Hidden but still added and wired, so making it visible is enough to enable editing.
        view.setVisibility(View.GONE);
        view.setLineVisible(View.GONE);
        view1.setResId(R.drawable.ic_travel_detail_delete);
        view1.setText(activity.getString(R.string.delete_travel_pop));

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The popup is not dismissed here; closing it is left to the listener.
                if (null != mListener) {
                    mListener.editTravelId();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view1.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.deleteTravelId();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        homeLayout.setVisibility(View.GONE);

    }

    public void setTravelListener(IGetTravelInfo listener) {
        mListener = listener;
    }

}
