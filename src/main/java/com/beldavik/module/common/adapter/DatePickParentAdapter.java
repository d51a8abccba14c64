/*
 * Builds the scrolling month list for a range date picker, from firstCalendar's month through
 * lastCalendar's month. The constructor precomputes one CalendarBean per month as the data list,
 * plus a parallel day-cell list in dayChildList, both indexed by position. onBindViewHolder hands
 * each month's cells, the shared SelectedDays and the range to that row's DateMonthView. Day taps
 * come back through onSelectDay, which updates check-in and leave under a DAYS_DIS limit, tells
 * the onDaySelectListener and redraws all months. Sticky headers are keyed and labelled by each
 * month's groupDate.
 */
package com.beldavik.module.common.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.travel.CalendarBean;
import com.beldavik.model.travel.DateNumBean;
import com.beldavik.module.common.utils.CalendarUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.DateMonthView;
import com.superrecycleview.superlibrary.adapter.BaseStickyAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickParentAdapter extends BaseStickyAdapter<DatePickParentAdapter.DateContentHolder, CalendarBean> implements StickyRecyclerHeadersAdapter<DatePickParentAdapter.DateHeaderHolder> {

    public static final int MONTHS_IN_YEAR = 12;
    /**
     * 0-based Calendar.MONTH of firstCalendar, the base for the position-to-month arithmetic.
     */
    private Integer firstMonth;
    private Integer lastMonth;
    private Context context;
    private onDaySelectListener onDaySelectListener;
    /**
     * Largest distance allowed between check-in and leave, as measured by
     * CommonUtils.daysDistance.
     */
    public static final int DAYS_DIS = 30;
    private SelectedDays<CalendarBean> selectedDays;//选中的日期
    private Calendar firstCalendar;
    private Calendar lastCalendar;
    private Calendar calendar;
    /**
     * Day cells for each month, in the same order as the data list, so index i belongs to
     * getItem(i).
     */
    private List<List<DateNumBean>> dayChildList = new ArrayList<>();
    private int timeZone;
    /**
     * Its time of day comes from firstCalendar and set() keeps it. So every dayTime and the
     * groupDate of a selected day share that time, which the child adapter's equality checks
     * depend on.
     */
    private Calendar tmpCalendar;

    public DatePickParentAdapter(Context context, Calendar firstCalendar, Calendar lastCalendar, Calendar calendar,
                                 SelectedDays<CalendarBean> selectedDays, int timeZone) {
        this.context = context;
        this.firstCalendar = firstCalendar;
        this.lastCalendar = lastCalendar;
        this.calendar = calendar;
        this.selectedDays = selectedDays;
        this.timeZone =timeZone;
        firstMonth = this.firstCalendar.get(Calendar.MONTH);
        lastMonth = this.lastCalendar.get(Calendar.MONTH);
        tmpCalendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
        tmpCalendar.setTimeInMillis(firstCalendar.getTimeInMillis());
        // Must run after tmpCalendar is set up, because generateNumData stamps days with it.
        this.generateDateList();
    }

    public interface OnDayClickListener {
        void onDayClick(int year, int month, int num);
    }

    public interface onDaySelectListener {
        void onSelectDays(SelectedDays<CalendarBean> selectedDays);
    }

    public void setOnDaySelectListener(onDaySelectListener onDaySelectListener) {
        this.onDaySelectListener = onDaySelectListener;
    }

    //生成数据列表
    private void generateDateList() {
        // Cleared so a second call would not append duplicate months.
        dayChildList.clear();
        int months = calcuMonths();
        List<CalendarBean> calendarBeanList = new ArrayList<>();
        for (int i = 0; i < months; i++) {
            // A fresh calendar at the current time of day; only the header's groupDate comes from
            // it, never compared with day cells.
            Calendar calendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
            CalendarBean calendarBean = new CalendarBean();
            // Example: firstMonth 10 (November) and i = 3 give m = 13 % 12 = 1 and y = year + 0 +
            // 13 / 12 = year + 1, which is February of the next year. i = 14 gives m = 0 and y =
            // year + 2.
            int m = (firstMonth + i % MONTHS_IN_YEAR) % MONTHS_IN_YEAR;
            int y = firstCalendar.get(Calendar.YEAR) + (i / MONTHS_IN_YEAR) + ((firstMonth + (i % MONTHS_IN_YEAR)) / MONTHS_IN_YEAR);
            calendar.set(y, m, 1);
            calendarBean.groupDate = calendar.getTimeInMillis();
            calendarBean.year = y;
            calendarBean.month = m;
            calendarBean.day = 1;
            calendarBeanList.add(calendarBean);
            // DAY_OF_WEEK of the 1st (Sunday is 1) sets how many blank cells come first.
            dayChildList.add(generateNumData(y, m, calendar.get(Calendar.DAY_OF_WEEK)));
        }
        setDataList(calendarBeanList);
    }

    private List<DateNumBean> generateNumData(int y, int m, int day) {
        List<DateNumBean> dateNumBeanList = new ArrayList<>();
        int daysInMonth = CalendarUtils.getDaysInMonth(m, y);
        // If getDaysInMonth returns zero or less, the month gets an empty list, with no
        // placeholders either.
        if(daysInMonth>0) {
            // Adds day minus one placeholders; a month starting on a Wednesday (4) gets 3 blank
            // cells.
            for (int j = 1; j < day; j++) {
                DateNumBean dateNumBean = new DateNumBean();
                dateNumBean.num = 0;
                dateNumBeanList.add(dateNumBean);
            }
            for (int i = 1; i <= daysInMonth; i++) {
                DateNumBean dateNumBean = new DateNumBean();
                // Stamps each real day in the picker's time zone; these millis are what the range
                // and selection comparisons use.
                tmpCalendar.set(y, m, i);
                dateNumBean.num = i;
                dateNumBean.dayTime = tmpCalendar.getTimeInMillis();
                dateNumBeanList.add(dateNumBean);
            }
        }
        return dateNumBeanList;
    }

    private int calcuMonths() {
        // Inclusive month count; for example, November to February of the next year gives 1 * 12 +
        // 1 - 10 + 1 = 4. It is zero or negative if lastCalendar is before firstCalendar.
        return (lastCalendar.get(Calendar.YEAR) - firstCalendar.get(Calendar.YEAR)) * MONTHS_IN_YEAR + lastCalendar.get(Calendar.MONTH) - firstCalendar.get(Calendar.MONTH) + 1;
    }

    @Override
    public int getItemCount() {
        // Recomputed from the calendars rather than the data list; it matches dayChildList only
        // while those calendars stay unchanged.
        return calcuMonths();
    }

    @NonNull
    @Override
    public DateContentHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_date_pick_parent, viewGroup, false);
        return new DateContentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DateContentHolder holder, int i) {
        // Same month and year arithmetic as generateDateList, based on firstCalendar's year.
        int m = (firstMonth + i % MONTHS_IN_YEAR) % MONTHS_IN_YEAR;
        int y = firstCalendar.get(Calendar.YEAR) + (i / MONTHS_IN_YEAR) + ((firstMonth + (i % MONTHS_IN_YEAR)) / MONTHS_IN_YEAR);
        // Every month gets the same selectedDays object, so one change in onSelectDay shows in all
        // grids once they are redrawn.
        holder.childRecyclerView.setData(m, y, new OnDayClickListener () {
            @Override
            public void onDayClick(int year, int month, int num) {
                onSelectDay(year, month, num);
            }
        }, selectedDays, firstCalendar, lastCalendar, calendar,timeZone, dayChildList.get(i));
    }

    private void onSelectDay(int year, int month, int num) {
        CalendarBean calendarBean = new CalendarBean();
        calendarBean.year = year;
        calendarBean.month = month;
        calendarBean.day = num;
        // Uses tmpCalendar so groupDate equals the tapped cell's dayTime exactly.
        tmpCalendar.set(year, month, num);
        calendarBean.groupDate = tmpCalendar.getTimeInMillis();
        // Only check-in is set. A later day becomes leave, unless it is more than DAYS_DIS days
        // away; then a toast is shown and nothing changes. The same day or an earlier one replaces
        // check-in.
        if(selectedDays.getFirst()!=null && selectedDays.getLast()==null) {
            if (selectedDays.getFirst().groupDate < calendarBean.groupDate) {
                if (CommonUtils.daysDistance(selectedDays.getFirst().groupDate, calendarBean.groupDate) > DAYS_DIS) {
                    ToastUtils.showShort(context.getResources().getString(R.string.date_pick_beyound_days_tips));
                    return;
                }
                selectedDays.setLast(calendarBean);
            } else {
                selectedDays.setFirst(calendarBean);
            }
        } else {
            // Both dates set: the tap starts a new selection as check-in. Neither set: the tap
            // becomes check-in.
            if(selectedDays.getLast()!=null) {
                selectedDays.setFirst(calendarBean);
                selectedDays.setLast(null);
            } else {
                selectedDays.setFirst(calendarBean);
            }
        }
        if(onDaySelectListener!=null) {
            onDaySelectListener.onSelectDays(selectedDays);
        }
        // Redraws every month so each child grid restyles from the updated selection.
        notifyDataSetChanged();
    }

    /**
     * Mutable pair; first without last means only check-in has been picked.
     */
    public static class SelectedDays<K> {
        private static final long serialVersionUID = 3942549765282708376L;

        private K first;//第一个日期
        private K last;//最后一个日期

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }

    class DateContentHolder extends RecyclerView.ViewHolder {
        public DateMonthView childRecyclerView;

        public DateContentHolder(@NonNull View itemView) {
            super(itemView);
            childRecyclerView = (DateMonthView) itemView.findViewById(R.id.datemonth_view);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Each month's groupDate is distinct, so every position gets its own sticky header.
        return getItem(position).groupDate;
    }

    @Override
    public DateHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_pick_header, parent, false);
        return new DateHeaderHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(DateHeaderHolder holder, int position) {
        // The header label is the month's groupDate formatted with the date_pick_head_format
        // pattern from resources.
        holder.headerTv.setText(
                TimeUtils.millis2String(getItem(position).groupDate, new SimpleDateFormat(context.getResources().getString(R.string.date_pick_head_format))));
    }

    class DateHeaderHolder extends RecyclerView.ViewHolder {
        public TextView headerTv;

        public DateHeaderHolder(@NonNull View itemView) {
            super(itemView);
            headerTv = itemView.findViewById(R.id.header_tv);
        }
    }
}
