/*
 * Shows up to two sections of points of interest near a hotel: the bean with code 1 goes to mSpot
 * and the bean with code 2 to mFood, each a ScheduleDetailHotelAroundView. onFinishInflate finds
 * both children in the inflated layout and sets their top margins, so setData must only be called
 * after inflation. setData shows a section only when its bean has at least three entries, and then
 * sets this whole view's visibility from the two results.
 */
package com.beldavik.module.schedule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.schedule.SchedulePoiBean;
import com.beldavik.util.SizeUtils;

import java.util.List;

public class ScheduleDetailHotelAroundPoiView extends LinearLayout {


    private ScheduleDetailHotelAroundView mSpot;
    private ScheduleDetailHotelAroundView mFood;

    public ScheduleDetailHotelAroundPoiView(Context context) {
        this(context, null);
    }

    public ScheduleDetailHotelAroundPoiView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleDetailHotelAroundPoiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Top margins are set in code: 12dp above the spot section and 24dp above the food
        // section. The casts need each child's layout params to be MarginLayoutParams.
        mSpot = findViewById(R.id.poi_spot);
        ViewGroup.MarginLayoutParams spotParams = (MarginLayoutParams) mSpot.getLayoutParams();
        spotParams.setMargins(0, SizeUtils.dp2px(12), 0, 0);
        mSpot.setLayoutParams(spotParams);

        mFood = findViewById(R.id.poi_food);
        ViewGroup.MarginLayoutParams foodParams = (MarginLayoutParams) mFood.getLayoutParams();
        foodParams.setMargins(0, SizeUtils.dp2px(24), 0, 0);
        mFood.setLayoutParams(foodParams);
    }

    public void setData(List<SchedulePoiBean> beans, String location, String city) {
        SchedulePoiBean spotBean = getSchedulePoiBean(beans, 1);
        SchedulePoiBean foodBean = getSchedulePoiBean(beans, 2);
        // Three entries is the minimum because the child's setData reads indexes 0, 1 and 2. For
        // example, a spot bean with two entries hides the section rather than letting the child
        // index past the end.
        if (null == spotBean || null == spotBean.getDataList() || spotBean.getDataList().size() < 3) {
            mSpot.setVisibility(GONE);
        } else {
            mSpot.setVisibility(VISIBLE);
            mSpot.setData("附近景点", spotBean, location, city);
            // Only the spot section switches its items to single-line titles; the food section
            // keeps the default item layout.
            mSpot.setSingle();
        }
        if (null == foodBean || null == foodBean.getDataList() || foodBean.getDataList().size() < 3) {
            mFood.setVisibility(GONE);
        } else {
            mFood.setVisibility(VISIBLE);
            mFood.setData("附近餐厅", foodBean, location, city);
        }

        // This view is hidden when neither section is shown and made visible again when a later
        // call has enough data for either section.
        if (mFood.getVisibility() == GONE && mSpot.getVisibility() == GONE) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

    }

    /**
     * Returns the first non-null bean whose code matches. Later beans with the same code are
     * ignored, and a null list, an empty list or no match gives null, which hides that section.
     */
    private SchedulePoiBean getSchedulePoiBean(List<SchedulePoiBean> beans, int code) {
        if (null == beans || beans.isEmpty()) return null;
        for (SchedulePoiBean bean : beans) {
            if (null != bean && code == bean.getCode()) {
                return bean;
            }
        }
        return null;
    }
}
