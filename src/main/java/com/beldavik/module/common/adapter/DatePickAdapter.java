/*
 * Builds a vertical list with one row per calendar month, from the month of firstCalendar through
 * the month of lastCalendar. Each row draws its month in a DateMonthNewView and sends day taps
 * back to onSelectDay. onSelectDay updates the shared SelectedDays holder, either as a single day
 * or as a first/last range of at most DAYS_DIS days. After each accepted change it notifies
 * OnDaySelectListener and rebinds every row, so all months redraw the new selection.
 */
package com.beldavik.module.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.travel.CalendarBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.DateMonthNewView;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickAdapter extends BaseRecyclerAdapter {
    /**
     * A range end is accepted only if CommonUtils.daysDistance from the first day is at most this
     * many days.
     */
    public static final int DAYS_DIS = 30;
    public static final int MONTHS_IN_YEAR = 12;
    private Context mContext;
    private Calendar mFirstCalendar;
    private int mTimeZone;
    private Calendar mLastCalendar;
    private Calendar mCalendar;
    private Integer mFirstMonth;
    private boolean isSingleChoice;
    /**
     * The SelectedDays instance comes from the caller and is changed in place, so the caller's
     * reference always shows the current selection.
     */
    private SelectedDays<CalendarBean> mSelectedDays;
    private OnDaySelectListener mOnDaySelectListener;
    /**
     * This calendar starts at firstCalendar's instant and is reused for every tapped day. The time
     * of day on each selected groupDate therefore stays that of firstCalendar, which keeps the
     * groupDate comparisons consistent.
     */
    private Calendar mTmpCalendar;

    public DatePickAdapter(Context context, Calendar firstCalendar, Calendar lastCalendar,
                           Calendar tripDate, SelectedDays<CalendarBean> selectedDays, int timeZone, boolean isSingleChoice) {
        super();
        mContext = context;
        mFirstCalendar = firstCalendar;
        mLastCalendar = lastCalendar;
        mCalendar = tripDate;
        mSelectedDays = selectedDays;
        mTimeZone = timeZone;
        this.isSingleChoice = isSingleChoice;

        // Calendar.MONTH is zero-based, so January is 0, and the month arithmetic below uses that
        // range.
        mFirstMonth = mFirstCalendar.get(Calendar.MONTH);
        mTmpCalendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
        mTmpCalendar.setTimeInMillis(firstCalendar.getTimeInMillis());
        generateDateList();
    }

    /**
     * 计算月份数
     */
    private int calcuMonths() {
        // The span counts both end months. For example, if the first month is November (10) and
        // the last is February (1) of the next year, the result is 1 * 12 + (1 - 10 + 1) = 4 rows.
        int disYear = mLastCalendar.get(Calendar.YEAR) - mFirstCalendar.get(Calendar.YEAR);
        int disMonth = mLastCalendar.get(Calendar.MONTH) - mFirstCalendar.get(Calendar.MONTH) + 1;
        return disYear * MONTHS_IN_YEAR + disMonth;
    }


    /**
     * 生成按照月分割的List
     */
    private void generateDateList() {
        final int totalMonths = calcuMonths();
        List<Object> list = new ArrayList<>();
        CalendarBean beanMonth;
        Calendar calendar = Calendar.getInstance(TimeUtils.getTimeZone(mTimeZone));
        int curMonth;
        int curYear;
        for (int i = 0; i < totalMonths; i++) {
            beanMonth = new CalendarBean();
            //对月份进行取余操作
            curMonth = (mFirstMonth + i % MONTHS_IN_YEAR) % MONTHS_IN_YEAR;
            //对年份进行除运算，比如有13个月，则13 / 12等于1年，再设置上第一个时间本身的年份，则为正确的年份
            curYear = mFirstCalendar.get(Calendar.YEAR) + i / MONTHS_IN_YEAR
                    + (mFirstMonth + i % MONTHS_IN_YEAR) / MONTHS_IN_YEAR;
            // set(year, month, day) leaves the time-of-day fields from getInstance in place. Each
            // groupDate is therefore the first of its month at the clock time when the list was
            // built, and it is used here only for the header text.
            calendar.set(curYear, curMonth, 1);
            beanMonth.groupDate = calendar.getTimeInMillis();
            beanMonth.year = curYear;
            beanMonth.month = curMonth;
            beanMonth.day = 1;
            list.add(beanMonth);
        }
        setDataList(list);
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        return new DateHolder(parent.getContext(), parent, R.layout.item_date_pick_parent_new);
    }

    class DateHolder extends CommonHolder {
        private TextView mHeaderTv;
        private DateMonthNewView mDateMonthNewView;

        DateHolder(Context context, ViewGroup parent, int res) {
            super(context, parent, res);
        }

        @Override
        public void findViews(View view) {
            mDateMonthNewView = view.findViewById(R.id.datemonth_view);
            mHeaderTv = view.findViewById(R.id.header_tv);
        }

        @Override
        public void bindData(Object data) {
            CalendarBean beanMonth = (CalendarBean) data;
            String yearMonth = TimeUtils.millis2String(beanMonth.groupDate, new SimpleDateFormat(mContext.getResources().getString(R.string.date_pick_head_format)), mTimeZone);
            mHeaderTv.setText(yearMonth);
            // The month and year are derived again from the row position with the same formula as
            // generateDateList, so they match the bean's year and month.
            final int position = getAdapterPosition();
            //对月份进行取余操作
            int curMonth = (mFirstMonth + position % MONTHS_IN_YEAR) % MONTHS_IN_YEAR;
            //对年份进行除运算，比如有13个月，则13 / 12等于1年，再设置上第一个时间本身的年份，则为正确的年份
            int curYear = mFirstCalendar.get(Calendar.YEAR) + position / MONTHS_IN_YEAR
                    + (mFirstMonth + position % MONTHS_IN_YEAR) / MONTHS_IN_YEAR;
            // The final argument marks only the last month row. The click callback sends each
            // tapped day into onSelectDay.
            mDateMonthNewView.updateData(curYear, curMonth, mTimeZone, mFirstCalendar,
                    mLastCalendar, mCalendar, mSelectedDays, new OnDayClickListener() {
                        @Override
                        public void onDayClick(int year, int month, int day) {
                            onSelectDay(year, month, day);
                        }
                    }, position == getDataList().size() - 1);
        }

        /**
         * Builds a CalendarBean for the tapped day, applies it to the selection according to
         * isSingleChoice, and then redraws.
         */
        private void onSelectDay(int year, int month, int day) {
            CalendarBean calendarBean = new CalendarBean();
            calendarBean.year = year;
            calendarBean.month = month;
            calendarBean.day = day;
            mTmpCalendar.set(year, month, day);
            calendarBean.groupDate = mTmpCalendar.getTimeInMillis();
            // In single-choice mode, each tap replaces the first day and clears the last day.
            if (isSingleChoice) {
                mSelectedDays.setFirst(calendarBean);
                mSelectedDays.setLast(null);
            } else {
                // Only the first day is set. A later day within DAYS_DIS becomes the end of the
                // range; for example, a first day on the 5th and a tap on the 20th is 15 days
                // apart, so the 20th becomes last. The same day or an earlier day replaces first
                // instead.
                if (mSelectedDays.getFirst() != null && mSelectedDays.getLast() == null) {
                    if (mSelectedDays.getFirst().groupDate < calendarBean.groupDate) {
                        long days = CommonUtils.daysDistance(mSelectedDays.getFirst().groupDate, calendarBean.groupDate);
                        if (days > DAYS_DIS) {
                            String daysTips = mContext.getResources().getString(R.string.date_pick_beyound_days_tips);
                            ToastUtils.showShort(daysTips);
                            // A range that is too long shows a toast and returns before the
                            // listener and the redraw, so the selection is left unchanged.
                            return;
                        } else {
                            mSelectedDays.setLast(calendarBean);
                        }
                    } else {
                        mSelectedDays.setFirst(calendarBean);
                    }
                } else if (mSelectedDays.getLast() != null) {
                    mSelectedDays.setFirst(calendarBean);
                    mSelectedDays.setLast(null);
                } else {
                    mSelectedDays.setFirst(calendarBean);
                }
            }

            if (mOnDaySelectListener != null) {
                mOnDaySelectListener.onSelectDays(mSelectedDays);
            }
            // The whole list is refreshed because a range can cover days in several month rows.
            notifyDataSetChanged();
        }

    }


    public void setmOnDaySelectListener(DatePickAdapter.OnDaySelectListener mOnDaySelectListener) {
        this.mOnDaySelectListener = mOnDaySelectListener;
    }

    public interface OnDaySelectListener {
        void onSelectDays(SelectedDays<CalendarBean> selectedDays);
    }

    /**
     * A plain mutable pair with first and last slots. A null last slot means either single-day
     * mode or a range that is still waiting for its end day.
     */
    public static class SelectedDays<K> {
        private static final long serialVersionUID = 3942549765282708376L;

        private K mFirst;
        private K mLast;

        public K getFirst() {
            return mFirst;
        }

        public K getLast() {
            return mLast;
        }

        public void setFirst(K mFirst) {
            this.mFirst = mFirst;
        }

        public void setLast(K mLast) {
            this.mLast = mLast;
        }

    }

    public interface OnDayClickListener {
        void onDayClick(int year, int month, int day);
    }
}
