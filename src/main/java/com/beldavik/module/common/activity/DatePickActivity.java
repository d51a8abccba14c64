/*
 * Lets the user pick a check-in and a check-out day in a calendar list for a given time zone, then
 * hands both days back as yyyy-MM-dd strings. initData reads the extras written by
 * getIntentForDatePick. initView then finds the views and calls setListener, which computes the
 * selectable range, seeds the selection from the passed dates and builds the adapter. The adapter
 * and this activity share one SelectedDays object, and every change comes back through
 * onSelectDays to refresh the summary views. Confirming returns the days both through setResult
 * and as an EventBus event.
 */
package com.beldavik.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.travel.CalendarBean;
import com.beldavik.module.common.adapter.DatePickParentAdapter;
import com.beldavik.module.explore.event.CalendarChangeEvent;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 日期选择（入住 / 离店）:
 * <p>
 * 可选日期范围按所选时区的当地时间计算：
 * 当地时间0~4点时，最早可选日期为前一天；否则为当天。
 * 最晚可选日期为最早可选日期之后180天。
 */

public class DatePickActivity extends MvpBaseActivity implements DatePickParentAdapter.onDaySelectListener {

    /**
     * Result code passed to setResult when the user confirms; the close button finishes without
     * setting a result.
     */
    public static final int CODE_RESPONSE = 16;
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String TIME_ZONE = "time_zone";
    public static final String COUNTRY = "country";
    private RecyclerView recyclerView;
    private DatePickParentAdapter datePickParentAdapter;
    private Calendar firstCalendar, lastCalendar, currentCalendar;
    private DatePickParentAdapter.SelectedDays<CalendarBean> selectedDays;
    private String startDate;
    private String endDate;
    private int timeZone;
    private int country;

    private LinearLayout optLl;
    private ImageView closeIv;

    private TextView hotelDateTipsTv;

    private TextView checkInDateTv;
    private TextView checkInDateTipTv;
    private TextView checkInDaysTv;
    private TextView leaveDateTv;
    private TextView leaveDateTipTv;

    /**
     * Dates are expected as yyyy-MM-dd strings, the format initSelectedDate parses. timeZone is
     * the int that TimeUtils.getTimeZone turns into a zone for every calendar here.
     */
    public static Intent getIntentForDatePick(Context context, String startDate, String endDate, int timeZone, int country) {
        Intent intent = new Intent(context, DatePickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(START_DATE, startDate);
        bundle.putString(END_DATE, endDate);
        bundle.putInt(TIME_ZONE, timeZone);
        bundle.putInt(COUNTRY, country);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Overriding finish means both exit paths, close and confirm, run this animation: no enter
     * animation and the 350 ms pop exit.
     */
    @Override
    public void finish() {
        super.finish();
        // 不走默认的退出动画
        overridePendingTransition(0, R.anim.pop_exit_anim_350);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_date_pick;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        hotelDateTipsTv = findViewById(R.id.hotel_date_notice_tv);

        checkInDaysTv = findViewById(R.id.check_in_days_tv);
        leaveDateTv = findViewById(R.id.leave_date_tv);
        leaveDateTipTv = findViewById(R.id.leave_date_tip);
        checkInDateTv = findViewById(R.id.check_in_date_tv);
        checkInDateTipTv = findViewById(R.id.check_in_date_tip);
        closeIv = findViewById(R.id.close_iv);
        optLl = findViewById(R.id.opt_ll);
    }

    // 计算可选日期范围、初始化选中日期，并设置列表和点击事件
    private void setListener() {
        // Order matters: calcuFirst2LastDate sets currentCalendar, which initSelectedDate reads,
        // and it writes hotelDateTipsTv, which initView must already have found.
        calcuFirst2LastDate();

        initSelectedDate();

        // The adapter receives the range and the very same selectedDays instance; user picks come
        // back through onSelectDays via the listener set next.
        datePickParentAdapter = new DatePickParentAdapter(this, firstCalendar, lastCalendar, currentCalendar, selectedDays, timeZone);
        datePickParentAdapter.setOnDaySelectListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(datePickParentAdapter);
        // The sticky decoration takes its month headers from the adapter, so it must be built from
        // the same adapter instance that is set on the list.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(datePickParentAdapter);
        recyclerView.addItemDecoration(headersDecor);


        // These two ids are the ones handled in onWidgetClick: close_iv cancels and opt_ll
        // confirms.
        closeIv.setOnClickListener(this);
        optLl.setOnClickListener(this);
    }

    /*
     * 计算最早和最晚可选日期：
     * 当地时间0~4点时最早可选日期为前一天，否则为当天；
     * 最晚可选日期为最早可选日期之后180天。
     */
    private void calcuFirst2LastDate() {
        // currentCalendar fixes "now" in the chosen zone once; the default selection and the
        // "today" label in judgeDateWeek both compare against it.
        currentCalendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));

        firstCalendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
        lastCalendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));

        // Copying the millis makes first, last and current share one instant, instead of three
        // getInstance calls that could fall a few milliseconds apart.
        firstCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
        lastCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());

        // 0~3点时提示重叠日期不能预定
        int am4PlusMinus = 0;
        // Example: at 02:30 local time the tip names today and yesterday, and am4PlusMinus becomes
        // -1. At 10:00 no shift is applied.
        if (firstCalendar.get(Calendar.HOUR_OF_DAY) < 4) {
            Calendar tempCalendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
            String millisS = TimeUtils.millis2String(tempCalendar.getTimeInMillis(), new SimpleDateFormat("M月d日"), timeZone);
            tempCalendar.add(Calendar.DATE, -1);
            String millisS1 = TimeUtils.millis2String(tempCalendar.getTimeInMillis(), new SimpleDateFormat("M月d日"), timeZone);
            hotelDateTipsTv.setText(getString(R.string.date_pick_hotel_date_notice_details, millisS, millisS1));
            am4PlusMinus = -1;
        } else {
            // At 4:00 or later, country 1 hides the tip; any other country shows the generic
            // notice text instead.
            if (country == 1) {//国内
                hotelDateTipsTv.setVisibility(View.GONE);
            } else {
                hotelDateTipsTv.setText(getString(R.string.date_pick_hotel_date_notice));
            }
        }
        // Example at 02:30: first moves back 1 day and last moves forward 179 days, so last is
        // still 180 days after first. At 10:00, first is today and last is today plus 180.
        int lastPlusMinus = 180 + am4PlusMinus;
        firstCalendar.add(Calendar.DATE, am4PlusMinus);
        lastCalendar.add(Calendar.DATE, lastPlusMinus);
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        initView();
        setListener();
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            startDate = bundle.getString(START_DATE);
            endDate = bundle.getString(END_DATE);
            // When a key is missing the defaults are zone 8 and country 1; with a null bundle the
            // fields stay null and 0.
            timeZone = bundle.getInt(TIME_ZONE, 8);
            country = bundle.getInt(COUNTRY, 1);
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                finish();
                break;
            case R.id.opt_ll:
                Intent intent = new Intent();
                // Safe to call getFirst and getLast here, because opt_ll is only visible when
                // onSelectDays has seen both set. Each groupDate is formatted in the chosen zone.
                intent.putExtra(START_DATE, TimeUtils.millis2String(selectedDays.getFirst().groupDate, new SimpleDateFormat("yyyy-MM-dd"), timeZone));
                intent.putExtra(END_DATE, TimeUtils.millis2String(selectedDays.getLast().groupDate, new SimpleDateFormat("yyyy-MM-dd"), timeZone));
                setResult(CODE_RESPONSE, intent);
                // EventBus日历Bean
                CalendarChangeEvent event = new CalendarChangeEvent();
                event.country = country;
                event.timeZone = timeZone;
                event.mCheckInDate = TimeUtils.millis2String(selectedDays.getFirst().groupDate, new SimpleDateFormat("yyyy-MM-dd"), timeZone);
                event.mCheckOutDate = TimeUtils.millis2String(selectedDays.getLast().groupDate, new SimpleDateFormat("yyyy-MM-dd"), timeZone);
                // The same two dates also go out as an event, so listeners that are not waiting on
                // the activity result still receive them; finish follows.
                EventBus.getDefault().post(event);
                finish();
                break;
            default:
                break;
        }
    }

    private void initSelectedDate() {
        // A new SelectedDays is built here, and every branch below sets both its first and last
        // day.
        selectedDays = new DatePickParentAdapter.SelectedDays<>();
        Calendar calendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
        Calendar temCalendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
        // The default check-in is currentCalendar's own instant, not firstCalendar, so at 02:30
        // the default is still today rather than yesterday.
        calendar.setTimeInMillis(currentCalendar.getTimeInMillis());
        if (TextUtils.isEmpty(startDate)) {
            CalendarBean calendarBean3 = new CalendarBean();
            calendarBean3.groupDate = calendar.getTimeInMillis();
            calendarBean3.year = calendar.get(Calendar.YEAR);
            calendarBean3.month = calendar.get(Calendar.MONTH);
            calendarBean3.day = calendar.get(Calendar.DAY_OF_MONTH);
            selectedDays.setFirst(calendarBean3);
            calendar.add(Calendar.DATE, 1);
            CalendarBean calendarBean4 = new CalendarBean();
            calendarBean4.groupDate = calendar.getTimeInMillis();
            calendarBean4.year = calendar.get(Calendar.YEAR);
            calendarBean4.month = calendar.get(Calendar.MONTH);
            calendarBean4.day = calendar.get(Calendar.DAY_OF_MONTH);
            selectedDays.setLast(calendarBean4);
        } else {
            // Only year, month and date are copied from the parsed string; calendar.set leaves the
            // hour and minute untouched. If now is 15:20, groupDate is the start day at 15:20.
            temCalendar.setTimeInMillis(TimeUtils.string2Millis(startDate, new SimpleDateFormat("yyyy-MM-dd"), timeZone));
            calendar.set(temCalendar.get(Calendar.YEAR), temCalendar.get(Calendar.MONTH), temCalendar.get(Calendar.DATE));

            CalendarBean calendarBean1 = new CalendarBean();
            calendarBean1.groupDate = calendar.getTimeInMillis();
            calendarBean1.year = calendar.get(Calendar.YEAR);
            calendarBean1.month = calendar.get(Calendar.MONTH);
            calendarBean1.day = calendar.get(Calendar.DAY_OF_MONTH);
            selectedDays.setFirst(calendarBean1);
            // Without an end date, check-out defaults to one day after check-in.
            if (!TextUtils.isEmpty(endDate)) {
                temCalendar.setTimeInMillis(TimeUtils.string2Millis(endDate, new SimpleDateFormat("yyyy-MM-dd"), timeZone));
                calendar.set(temCalendar.get(Calendar.YEAR), temCalendar.get(Calendar.MONTH), temCalendar.get(Calendar.DATE));
                CalendarBean calendarBean2 = new CalendarBean();
                calendarBean2.groupDate = calendar.getTimeInMillis();
                calendarBean2.year = calendar.get(Calendar.YEAR);
                calendarBean2.month = calendar.get(Calendar.MONTH);
                calendarBean2.day = calendar.get(Calendar.DAY_OF_MONTH);
                selectedDays.setLast(calendarBean2);
            } else {
                // calendar still holds the start day at this point, so adding 1 gives the next
                // day.
                calendar.add(Calendar.DATE, 1);
                CalendarBean calendarBean2 = new CalendarBean();
                calendarBean2.groupDate = calendar.getTimeInMillis();
                calendarBean2.year = calendar.get(Calendar.YEAR);
                calendarBean2.month = calendar.get(Calendar.MONTH);
                calendarBean2.day = calendar.get(Calendar.DAY_OF_MONTH);
                selectedDays.setLast(calendarBean2);
            }
        }
        // Fills the summary views with the initial selection before the adapter exists; later
        // updates arrive from the adapter.
        onSelectDays(selectedDays);
    }

    @Override
    public void onSelectDays(DatePickParentAdapter.SelectedDays<CalendarBean> selectedDays) {
        this.selectedDays = selectedDays;
        if (null != selectedDays.getFirst()) {
            // month comes from Calendar.MONTH, which is 0-based, hence the +1: a month value of 0
            // is shown as 1.
            checkInDateTv.setText(getString(R.string.date_pick_month_day_format, selectedDays.getFirst().month + 1, selectedDays.getFirst().day));
            checkInDateTipTv.setText(judgeDateWeek(selectedDays.getFirst().groupDate));
            if (null != selectedDays.getLast()) {
                // The day count between check-in and check-out comes from CommonUtils.daysDistance
                // over the two groupDate values.
                checkInDaysTv.setText(getString(R.string.date_pick_days, CommonUtils.daysDistance(selectedDays.getFirst().groupDate, selectedDays.getLast().groupDate)));
                leaveDateTv.setText(getString(R.string.date_pick_month_day_format, selectedDays.getLast().month + 1, selectedDays.getLast().day));
                leaveDateTipTv.setVisibility(View.VISIBLE);
                leaveDateTipTv.setText(judgeDateWeek(selectedDays.getLast().groupDate));
            } else {
                // With only a check-in chosen, the count shows 0, the check-out slot shows the
                // select prompt and its weekday tip is hidden.
                checkInDaysTv.setText(getString(R.string.date_pick_days, 0));
                leaveDateTv.setText(getString(R.string.date_pick_select_date));
                leaveDateTipTv.setVisibility(View.GONE);
            }
        }

        // The confirm bar is shown only when both ends are set, which is what onWidgetClick relies
        // on.
        if (null != selectedDays.getFirst() && null != selectedDays.getLast()) {
            optLl.setVisibility(View.VISIBLE);
        } else {
            optLl.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the "today" label when the day matches currentCalendar's year, month and day in the
     * chosen zone; otherwise it returns the weekday name. The empty string is reached only if
     * DAY_OF_WEEK falls outside Sunday to Saturday.
     */
    private String judgeDateWeek(long time) {
        Calendar tempCalendar = Calendar.getInstance(TimeUtils.getTimeZone(timeZone));
        tempCalendar.setTimeInMillis(time);
        // currentCalendar is set once when the screen opens, so "today" does not move if the
        // screen stays open past midnight.
        if (currentCalendar.get(Calendar.YEAR) == tempCalendar.get(Calendar.YEAR) &&
                currentCalendar.get(Calendar.MONTH) == tempCalendar.get(Calendar.MONTH) &&
                currentCalendar.get(Calendar.DAY_OF_MONTH) == tempCalendar.get(Calendar.DAY_OF_MONTH)) {
            return getString(R.string.date_pick_today);
        } else {
            switch (tempCalendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    return getString(R.string.date_pick_sunday);
                case Calendar.MONDAY:
                    return getString(R.string.date_pick_monday);
                case Calendar.TUESDAY:
                    return getString(R.string.date_pick_tuesday);
                case Calendar.WEDNESDAY:
                    return getString(R.string.date_pick_wednesday);
                case Calendar.THURSDAY:
                    return getString(R.string.date_pick_thursday);
                case Calendar.FRIDAY:
                    return getString(R.string.date_pick_friday);
                case Calendar.SATURDAY:
                    return getString(R.string.date_pick_saturday);
                default:
                    break;
            }
        }
        return "";
    }
}
