/*
 * Popup menu built on ResultPopView with an edit item and a delete item, whose clicks are
 * forwarded to an IGetTravelInfo listener. The edit item is built but set to GONE, so only delete
 * is visible. The home row posts ShowHomeTabEvent with 2 and calls ActivityUtils.finishToActivity
 * for MainActivity.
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
 * Describe:游记编辑、删除的pop页面
 */

public class TravelEditPop extends ResultPopView {


    public TravelEditPop(Activity context) {
        super(context);
        initView();
    }


    private void initView() {
        mCallLayout.setVisibility(View.GONE);

        PopupItemView editTravelItem = new PopupItemView(mContext);
        PopupItemView deleteTravelItem = new PopupItemView(mContext);
        deleteTravelItem.setLineVisible(View.GONE);
        mCallLayout.setVisibility(View.GONE);
        mBodyLayout.addView(editTravelItem);
        mBodyLayout.addView(deleteTravelItem);
        editTravelItem.setResId(R.drawable.travel_detail_edit);
        editTravelItem.setText(mContext.getString(R.string.edit_travel_pop));
        // The item is hidden while its click handler is still wired to editTravelId, so making it
        // VISIBLE is enough to show a working edit entry.
        editTravelItem.setVisibility(View.GONE);


        mReturnHome.setText("返回旅途");
        mReturnHomeIv.setBackgroundResource(R.drawable.return_travel);
        editTravelItem.setLineVisible(View.GONE);
        deleteTravelItem.setResId(R.drawable.travel_detail_delete);
        deleteTravelItem.setText(mContext.getString(R.string.delete_travel_pop));
        // Both clicks do nothing until setTravelListener has been called, and neither click
        // dismisses the pop itself.
        editTravelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.editTravelId();
                }
            }
        });
        deleteTravelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除游记
                if (mListener != null){
                    mListener.deleteTravelId();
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
     * Set through setTravelListener; while it is null, item clicks are ignored.
     */
    public IGetTravelInfo mListener;
    /**
     * Caller-side actions for the two menu items; no travel id is passed, so the implementer
     * supplies which travel is meant.
     */
    public interface IGetTravelInfo{
        public void editTravelId();
        public void deleteTravelId();
    }

    public void setTravelListener(IGetTravelInfo listener){
        mListener = listener;
    }
}
