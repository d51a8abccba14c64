/*
 * Hosts one CalendarMonthNewView inside a padded LinearLayout with a rounded background, and
 * forwards its day taps to an OnMonthCallback. The owner sets the time zone, month position and
 * callback, then passes the month model through setmDataModel, which hands it to the inner view.
 * The time zone is read at that call, while the position and callback are read when a tap happens.
 */
package com.beldavik.view.pricecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.pricecalendar.listener.OnMonthCallback;
import com.beldavik.view.pricecalendar.model.CalendarDataModel;
import com.beldavik.view.pricecalendar.model.CalendarItemModel;

/**
 * 每一个月份的操作
 */
public class CalendarMonthView extends LinearLayout {

    private Context mContext;
    private OnMonthCallback callback;
    //当前月份的模型
    CalendarDataModel dataModel;
    private int monthPosition;
    CalendarMonthNewView calendarView;
    //当前时区
    private int timeZone;

    public CalendarMonthView(Context context) {
        super(context);
        initView(context);
    }

    public CalendarMonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CalendarMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Wrap-content height lets the inner view's measured month height decide this view's
        // height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(UIsUtils.dipToPx(10), 0,
                UIsUtils.dipToPx(10), UIsUtils.dipToPx(20));
        setBackgroundResource(R.drawable.shape_00ffffff_fffafafa_corner);
        calendarView = new CalendarMonthNewView(mContext);
        addView(calendarView);
    }

    public void setCallback(OnMonthCallback callback) {
        this.callback = callback;
    }

    public void setMonthPosition(int monthPosition) {
        this.monthPosition = monthPosition;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setmDataModel(CalendarDataModel monthData) {
        dataModel = monthData;
        // setTimeZone must have run before this; the value passed here is the one the inner view
        // uses for parsing.
        calendarView.updateData(monthData, timeZone, new CalendarMonthNewView.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, CalendarItemModel itemModel) {
                //将点击的day选中
                monthData.mDatas.get(postion).isChecked = true;
                // The callback must be set before any tap reaches this handler.
                callback.setCurrentCheck(monthPosition, postion, itemModel);
            }
        });
    }

    public void updateData() {
        calendarView.update();
    }

    public void updateDate(int dayNum) {
        //刷新日期
        calendarView.update();
    }

}
