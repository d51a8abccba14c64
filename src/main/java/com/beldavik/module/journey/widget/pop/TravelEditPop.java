/*
 * Travel-detail menu holding an edit entry and a delete entry. The call and home layouts are
 * hidden, and the edit item is added but set GONE, so only delete shows. Clicks are forwarded to
 * an IGetTravelInfo listener set through setTravelListener or the public field; the pop itself
 * neither dismisses nor acts.
 */
package com.beldavik.module.journey.widget.pop;

import android.app.Activity;
import android.view.View;

import com.beldavik.R;
import com.beldavik.module.explore.widget.pop.ResultPopView;
import com.beldavik.module.journey.widget.PopupItemView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TravelEditPop extends ResultPopView {

    public interface IGetTravelInfo {
        public void deleteTravelId();
        public void editTravelId();
    }

    /**
     * May be null; each click checks it first and, when it is unset, only records the click.
     */
    public IGetTravelInfo mListener;

    public TravelEditPop(Activity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        callLayout.setVisibility(View.GONE);
        final PopupItemView editTravelItem = new PopupItemView(activity);
        final PopupItemView deleteTravelItem = new PopupItemView(activity);
        deleteTravelItem.setLineVisible(View.GONE);
        callLayout.setVisibility(View.GONE);
        bodyLayout.addView(editTravelItem);
        bodyLayout.addView(deleteTravelItem);
        editTravelItem.setResId(R.drawable.ic_travel_detail_edit);
        editTravelItem.setText(activity.getString(R.string.edit_travel_pop));
        // Hidden right after setup while still attached, so making it VISIBLE again would restore
        // it above delete without other changes.
        editTravelItem.setVisibility(View.GONE);
        editTravelItem.setLineVisible(View.GONE);
        deleteTravelItem.setResId(R.drawable.ic_travel_detail_delete);
        deleteTravelItem.setText(activity.getString(R.string.delete_travel_pop));

        editTravelItem.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.editTravelId();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        deleteTravelItem.setOnClickListener(new View.OnClickListener() {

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

    /**
     * Replaces any earlier listener; passing null turns both items into tracking-only clicks.
     */
    public void setTravelListener(IGetTravelInfo listener) {
        mListener = listener;
    }

}
