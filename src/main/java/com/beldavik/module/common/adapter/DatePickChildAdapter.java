/*
 * Draws one month's grid of day cells for a range date picker. setDataParams must run before any
 * row binds, because bindData reads firstCalendar, lastCalendar and selectedDays with no null
 * checks. Each cell is styled by comparing its dayTime with the selectable range and with the
 * shared check-in and leave beans. Cells with num 0 are blank placeholders. A tap on an in-range
 * real day is reported as year, month and day to the OnDayClickListener.
 */
package com.beldavik.module.common.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.travel.CalendarBean;
import com.beldavik.model.travel.DateNumBean;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.TimeUtils;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import java.util.Calendar;
import java.util.List;

public class DatePickChildAdapter extends BaseRecyclerAdapter<DateNumBean> {
    int width = 0;
    /**
     * Selection object shared with the caller; bindData reads getFirst and getLast on every bind,
     * so changes show up on the next redraw.
     */
    DatePickParentAdapter.SelectedDays<CalendarBean> selectedDays;
    DatePickParentAdapter.OnDayClickListener onDayClickListener;
    int year;
    int month;
    /**
     * Only its YEAR and MONTH are read, to report which month a tapped day belongs to.
     */
    Calendar calendar;
    private Calendar firstCalendar;
    private Calendar lastCalendar;
    /**
     * Scratch calendar in the picker's time zone, reused to find the weekday of days inside the
     * selected range.
     */
    Calendar tmpCalendar;
    private int timeZone;
    private int position;
    Calendar currentCalendar;

    public DatePickChildAdapter() {
    }

    public void setDataParams(int month, int year, DatePickParentAdapter.OnDayClickListener onDayClickListener, DatePickParentAdapter.SelectedDays<CalendarBean> selectedDays,
                              Calendar firstCalendar, Calendar lastCalendar, Calendar currentCalendar, int timeZone, List<DateNumBean> dateNumBeanList){
        this.timeZone = timeZone;
        this.selectedDays = selectedDays;
        this.onDayClickListener = onDayClickListener;
        width = ScreenUtils.getScreenWidth();
        this.currentCalendar = currentCalendar;
        this.firstCalendar = firstCalendar;
        this.lastCalendar = lastCalendar;
        // Seeding it from firstCalendar matters because later set(year, month, day) calls keep the
        // time of day they find here.
        tmpCalendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
        tmpCalendar.setTimeInMillis(firstCalendar.getTimeInMillis());
        calendar = Calendar.getInstance();
        // set keeps the current time of day, which is harmless here because only YEAR and MONTH
        // are read later.
        calendar.set(year, month, 1);
        this.year = year;
        this.month = month;
        // Replaces the rows with this month's cells, including any leading num 0 placeholders.
        this.setDataList(dateNumBeanList);
    }

    @Override
    public com.superrecycleview.superlibrary.adapter.CommonHolder<DateNumBean> setViewHolder(ViewGroup parent, int viewType) {
        return new DateNumHolder(parent.getContext(), parent);
    }

    class DateNumHolder extends CommonHolder<DateNumBean> {
        public TextView numTv;
        public LinearLayout containerLl;
        public TextView desTv;

        public DateNumHolder(Context context, ViewGroup root) {
            super(context, root, R.layout.item_date_pick_child);
        }

        @Override
        public void findViews(View itemView) {
            numTv = (TextView) itemView.findViewById(R.id.date_detail_tv);
            containerLl = (LinearLayout) itemView.findViewById(R.id.container_child_ll);
            desTv = (TextView) itemView.findViewById(R.id.date_detail_des);
        }

        @Override
        public void bindData(final DateNumBean bean) {
            // Holders are recycled, so background, label and typeface are reset first; otherwise a
            // cell would keep the check-in or range style of the day it showed before.
            containerLl.setBackgroundResource(R.drawable.bg_ffffff_round_shape);
            desTv.setVisibility(View.GONE);
            numTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // num 0 marks a leading placeholder, shown as an empty cell.
            if(bean.num!=0) {
                numTv.setText(String.valueOf(bean.num));
            } else {
                numTv.setText("");
            }
            // Days outside the inclusive range firstCalendar to lastCalendar are greyed out; the
            // click handler uses the same bounds.
            if(bean.dayTime < firstCalendar.getTimeInMillis() || bean.dayTime > lastCalendar.getTimeInMillis()) {
                numTv.setTextColor(getContext().getResources().getColor(R.color.cFFAAAAAA));
            } else {
                numTv.setTextColor(getContext().getResources().getColor(R.color.cFF555555));
            }
            // Check-in cell, matched by exact millisecond equality, so groupDate and dayTime must
            // come from calendars with the same time zone and time of day. It gets a left-rounded
            // background when a leave day exists, so it joins the band, and a fully rounded one
            // when it stands alone.
            if(selectedDays.getFirst()!=null) {
                if(selectedDays.getFirst().groupDate== bean.dayTime) {
                    numTv.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                    desTv.setText(getContext().getString(R.string.date_pick_check_in));
                    desTv.setVisibility(View.VISIBLE);
                    if(selectedDays.getLast()!=null) {
                        containerLl.setBackgroundResource(R.drawable.bg_ffc824_left_round_shape);
                    } else {
                        containerLl.setBackgroundResource(R.drawable.bg_ffc824_round_shape);
                    }

                }
            }
            // Runs after the check-in block, so if both beans had the same dayTime the leave label
            // and right-rounded background would win.
            if(selectedDays.getLast()!=null) {
                if(selectedDays.getLast().groupDate == bean.dayTime) {
                    desTv.setText(getContext().getString(R.string.date_pick_leave));
                    desTv.setVisibility(View.VISIBLE);
                    numTv.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                    containerLl.setBackgroundResource(R.drawable.bg_ffc824_right_round_shape);
                }
            }
            if(selectedDays.getFirst()!=null && selectedDays.getLast()!=null) {
                // Only days strictly between check-in and leave get the band; placeholders are
                // excluded by the num check.
                if(selectedDays.getFirst().groupDate < bean.dayTime && selectedDays.getLast().groupDate > bean.dayTime && bean.num!=0) {
                    // The band is rounded on the left for Sunday and on the right for Saturday.
                    // This matches the row edges when weeks start on Sunday, as the placeholder
                    // count (DAY_OF_WEEK of the 1st minus one) implies.
                    tmpCalendar.set(year, month, bean.num);
                    int daysOfWeek = tmpCalendar.get(Calendar.DAY_OF_WEEK);
                    switch (daysOfWeek) {
                        case Calendar.SUNDAY:
                            containerLl.setBackgroundResource(R.drawable.bg_fff7de_left_round_shape);
                            break;
                        case Calendar.SATURDAY:
                            containerLl.setBackgroundResource(R.drawable.bg_fff7de_right_round_shape);
                            break;
                        default:
                            containerLl.setBackgroundResource(R.drawable.bg_fff7de_round_shape);
                            break;
                    }
                    numTv.setTextColor(getContext().getResources().getColor(R.color.cFFBA19));
                    numTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
            containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Placeholders and unset listeners are ignored, and days outside the range are
                    // dropped as well.
                    if(onDayClickListener!=null && bean.num!=0) {
                        if(bean.dayTime >= firstCalendar.getTimeInMillis() && bean.dayTime <= lastCalendar.getTimeInMillis()) {
                            // Month is 0-based as in Calendar.MONTH; the day is bean.num. For
                            // example, a tap on 5 in March arrives as (year, 2, 5).
                            onDayClickListener.onDayClick(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), bean.num);
                        }

                    }
                }
            });
        }
    }
}
