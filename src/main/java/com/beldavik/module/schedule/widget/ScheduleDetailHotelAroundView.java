/*
 * Shows one nearby-places section: a title, three item views filled from the first three entries
 * of a SchedulePoiBean, and a "more" row. setData stores the bean, location and city in fields,
 * and onClick later reads them to open ScheduleAroundActivity, so a click relies on setData having
 * run first. The bean's code selects the list type on that screen and the analytics label; it is
 * also passed on to every item view.
 */
package com.beldavik.module.schedule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.schedule.SchedulePoiBean;
import com.beldavik.module.schedule.activity.ScheduleAroundActivity;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 酒店周边
 */
public class ScheduleDetailHotelAroundView extends LinearLayout implements View.OnClickListener{

    private TextView mTitleTv;
    private ScheduleDetailAroundPoiItemView mOneSdapv;
    private ScheduleDetailAroundPoiItemView mTwoSdapv;
    private ScheduleDetailAroundPoiItemView mThreeSdapv;
    private RelativeLayout mNext;
    private SchedulePoiBean mSchedulePoiBean;
    private String mLocation;
    private String mCity;
    /**
     * Kept from the constructor and used as the context for starting ScheduleAroundActivity.
     */
    private Context mContext;

    public ScheduleDetailHotelAroundView(Context context) {
        this(context, null);
    }

    public ScheduleDetailHotelAroundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleDetailHotelAroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext =context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleTv = findViewById(R.id.tv_poi_title);
        mOneSdapv = findViewById(R.id.point_info_one);
        mTwoSdapv = findViewById(R.id.point_info_two);
        mThreeSdapv = findViewById(R.id.point_info_three);
        mNext = findViewById(R.id.tv_next);
        mNext.setOnClickListener(this);
    }


    /**
     * Precondition: schedulePoiBean is non-null and its data list has at least three entries, or
     * get(2) throws IndexOutOfBoundsException; any entries after the third are not shown. The
     * "more" row is shown only when getHasMore() equals 1, and any other value hides it.
     */
    public void setData(String title, SchedulePoiBean schedulePoiBean, String location, String city) {
        mLocation = location;
        mCity = city;
        mSchedulePoiBean = schedulePoiBean;
        if (1 == schedulePoiBean.getHasMore()) {
            mNext.setVisibility(VISIBLE);
        } else {
            mNext.setVisibility(GONE);
        }
        mTitleTv.setText(title);
        mOneSdapv.setData(schedulePoiBean.getDataList().get(0), schedulePoiBean.getCode());
        mTwoSdapv.setData(schedulePoiBean.getDataList().get(1), schedulePoiBean.getCode());
        mThreeSdapv.setData(schedulePoiBean.getDataList().get(2), schedulePoiBean.getCode());
    }

    /**
     * Needs the item views from onFinishInflate and applies the single-title layout to all three
     * items; the parent calls it right after setData.
     */
    public void setSingle() {
        mOneSdapv.setTitleSingle();
        mTwoSdapv.setTitleSingle();
        mThreeSdapv.setTitleSingle();
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            // Codes 1 and 2 each log their own click label and pass the same code to
            // ScheduleAroundActivity. Any other code shows a toast and opens nothing.
            if (1 == mSchedulePoiBean.getCode()) {
                SensorsUtils.appClick("行程助手页", "更多景点");
                ScheduleAroundActivity.start(mContext, mCity, mLocation, mSchedulePoiBean.getHotelId(), 1);
            } else if (2 == mSchedulePoiBean.getCode()) {
                SensorsUtils.appClick("行程助手页", "更多餐厅");
                ScheduleAroundActivity.start(mContext, mCity, mLocation, mSchedulePoiBean.getHotelId(), 2);
            } else {
                ToastUtils.showShort("暂无跳转，请升级");
            }

        }
        // Runs for every click, whichever view was clicked and whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
