/*
 * Shows a stay-extension form for one existing room order. It turns the order's checkout day into
 * the new check-in, lets the user pick a new checkout date in a calendar dialog, and lists the
 * rooms to extend along with a count of the checked ones. setRoomInfo must run first, because it
 * fills the dates, the room list and the order that the getters read. Date picks and room changes
 * update the shown text and then call back into the hosting HotelNewContinuedActivity, so the
 * widget must live in that activity's context.
 */
package com.beldavik.module.hi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.HiDetailBean;
import com.beldavik.model.RoomContinueModel;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.hi.activity.HotelNewContinuedActivity;
import com.beldavik.module.hi.dialog.SelectRoomDialog;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.SleectCalendarDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Each room row reports a toggle back to this widget through onStateChange.
 */
public class Room2DaysWidget extends FrameLayout implements RoomItemWidget.OnRoomCickListener {
    private TextView mCheckOutTv;
    private TextView mCheckNightsTv;
    private LinearLayout mRoomNumsLl;
    private TextView mRoomNumsTv;
    private LinearLayout mRoomsLl;
    /**
     * Positions in this list match positions in the order's customer list, which getRoomCustomers
     * relies on.
     */
    private List<RoomContinueModel> mList = new ArrayList<>();
    private int mRoomNum = 1;
    /**
     * With more rooms than this, rooms are chosen in a dialog instead of being shown as inline
     * rows.
     */
    public static final int MAX_SUM = 3;
    private String mCheckIn;
    private String mCheckOut;
    private int mLayoutPosition;
    private HiDetailBean.RoomOrderBean mOrderInfosBean;
    /**
     * Earliest date the calendar lets the user pick as checkout, one day after mCheckIn.
     */
    private String mStartDate;

    /**
     * If the original order checks out on day D, mCheckIn becomes D, mCheckOut and mStartDate
     * become D+1, and the nights label shows 1.
     */
    private void initCheckOutDate(String checkIn) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.string2Millis(checkIn));
        mCheckIn = TimeUtils.millis2String(calendar.getTimeInMillis(), TimeUtils.YMR_FORMAT);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        mCheckOut = TimeUtils.millis2String(calendar.getTimeInMillis(), TimeUtils.YMR_FORMAT);
        mStartDate = TimeUtils.millis2String(calendar.getTimeInMillis(), TimeUtils.YMR_FORMAT);
        mCheckOutTv.setText(new StringBuilder().append(getResources().getString(R.string.date_pick_month_day_format, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE))).append("(离店)").toString());
        mCheckNightsTv.setText(getResources().getString(R.string.date_pick_days, 1));
    }

    /**
     * Calendar months are zero-based, hence the +1 before formatting month and day.
     */
    public String getMDByYMD(String ymd) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.string2Millis(ymd, TimeUtils.YMR_FORMAT));
        return getResources().getString(R.string.date_pick_month_day_format, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    public Room2DaysWidget(@NonNull Context context) {
        this(context, null);
    }

    public Room2DaysWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Room2DaysWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views must be looked up before setListener attaches click handlers to them.
        initView();
        setListener();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_room_2_days, this, true);
        mCheckOutTv = findViewById(R.id.check_out_date_tv);
        mCheckNightsTv = findViewById(R.id.check_in_days_tv);
        mRoomNumsLl = findViewById(R.id.ll_room_num);
        mRoomNumsTv = findViewById(R.id.tv_room_num);
        mRoomsLl = findViewById(R.id.ll_room_name);
    }

    private void setListener() {
        findViewById(R.id.date_pick_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsUtils.appClick("在线续住页", "日历选择");
                showDatePickDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mRoomNumsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsUtils.appClick("在线续住页", "房间选择");
                // The dialog opens only in the many-rooms case; otherwise the rooms are already
                // shown inline.
                if (mList.size() > MAX_SUM) {
                    showSelectRoomDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Adds one row per model to mRoomsLl, with a divider between neighbouring rows.
     */
    private void addRoomsView(List<RoomContinueModel> list) {
        for (int i = 0; i < list.size(); i++) {
            RoomItemWidget RoomItemWidget = new RoomItemWidget(getContext());
            // The second argument tells the row whether it is the only room.
            RoomItemWidget.setData(list.get(i), list.size() == 1);
            RoomItemWidget.setOnRoomCickListener(this);
            RoomItemWidget.setPaddingSize(12, 16, 12, 16);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mRoomsLl.addView(RoomItemWidget, params);
            // Dividers go between rows only, so three rooms give three rows and two dividers.
            if (i != list.size() - 1) {
                addDividerLine();
            }
        }

    }

    private void setRoomsLlBottomPad(int dp) {
        mRoomNumsLl.setPadding(UIsUtils.dipToPx(12), UIsUtils.dipToPx(16), UIsUtils.dipToPx(12), UIsUtils.dipToPx(dp));
    }

    private void addDividerLine() {
        TextView divideView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIsUtils.dipToPx(1));
        params.leftMargin = UIsUtils.dipToPx(12);
        params.rightMargin = UIsUtils.dipToPx(12);
        divideView.setBackgroundColor(getResources().getColor(R.color.cF8F8F8));
        mRoomsLl.addView(divideView, params);
    }

    /**
     * Resets the list to a single checked entry for the order's room, so the room count starts at
     * 1.
     */
    private void initRooms(HiDetailBean.RoomOrderBean roomOrderBean) {
        mList.clear();
        mList.add(new RoomContinueModel(roomOrderBean.getRoomName(), true, 0));
    }

    private void showDatePickDialog() {
        SleectCalendarDialog sleectCalendarDialog = new SleectCalendarDialog(getContext());
        // The calendar opens on the current checkout, allows dates from mStartDate onward, and
        // ends 30 days after check-in (D+1 through D+30 for check-in day D).
        Calendar checkCalendar = Calendar.getInstance(TimeUtils.getTimeZone());
        checkCalendar.setTimeInMillis(TimeUtils.string2Millis(mCheckOut, TimeUtils.YMR_FORMAT));
        Calendar startDateCalendar = Calendar.getInstance(TimeUtils.getTimeZone());
        startDateCalendar.setTimeInMillis(TimeUtils.string2Millis(mStartDate, TimeUtils.YMR_FORMAT));
        Calendar maxCalendar = Calendar.getInstance(TimeUtils.getTimeZone());
        maxCalendar.setTimeInMillis(TimeUtils.string2Millis(mCheckIn, TimeUtils.YMR_FORMAT));
        maxCalendar.add(Calendar.DATE, 30);
        sleectCalendarDialog.setDate(checkCalendar, startDateCalendar, maxCalendar);
        sleectCalendarDialog.setTitle("选择离店日期");
        sleectCalendarDialog.setOnDefineListener(new SleectCalendarDialog.OnDefineListener() {
            @Override
            public void onData(Date date) {
                mCheckOut = TimeUtils.date2StringNoTimeZone(date, new SimpleDateFormat("yyyy-MM-dd"));
                mCheckOutTv.setText(getMDByYMD(mCheckOut) + "(离店)");
                // Nights are recomputed from the fixed check-in to the new checkout. The host is
                // then asked to re-request, and the cast throws ClassCastException if the context
                // is not a HotelNewContinuedActivity.
                mCheckNightsTv.setText(getResources().getString(R.string.date_pick_days, TimeUtils.daysBetween(mCheckIn, mCheckOut)));
                ((HotelNewContinuedActivity) getContext()).doRequest("", "", "");
            }
        });
        sleectCalendarDialog.show();
    }

    private void showSelectRoomDialog() {
        SelectRoomDialog SelectRoomDialog = new SelectRoomDialog(getContext());
        // Confirming the dialog takes the same path as toggling an inline row.
        SelectRoomDialog.setmOnRoomSureClickListener(() -> onStateChange());
        SelectRoomDialog.setRoomData(mList, 0);
    }

    /**
     * Counts checked entries rather than list size; for example, two checked out of four gives 2.
     */
    private void updateRoomNums() {
        mRoomNum = 0;
        for (RoomContinueModel roomModel : mList) {
            if (roomModel.isCheck) {
                mRoomNum++;
            }
        }
        mRoomNumsTv.setText(String.format("共%d间", mRoomNum));
    }

    public String getCheckIn() {
        return mCheckIn;
    }

    public String getCheckOut() {
        return mCheckOut;
    }

    /**
     * Builds a JSON array of the names of customers whose positions are checked in mList. It needs
     * setRoomInfo to have set mOrderInfosBean, and a customer list at least as long as mList, or
     * get(i) throws.
     */
    public String getRoomCustomers() {
        List<String> namelist = new ArrayList<>();
        List<HiDetailBean.CustomerBean> customerList = mOrderInfosBean.customerList;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isCheck) {
                namelist.add(customerList.get(i).customerName);
            }
        }
        return JsonUtils.toJson(namelist);
    }

    public int getRoomNum() {
        return mRoomNum;
    }

    /**
     * Calendar days from the fixed check-in to the chosen checkout; 1 until a later date is
     * picked.
     */
    public int getRoomNightsNum() {
        return TimeUtils.daysBetween(mCheckIn, mCheckOut);
    }

    /**
     * Recounts the checked rooms and then asks the host activity to reload for the new count, with
     * the same context cast as the date path.
     */
    @Override
    public void onStateChange() {
        updateRoomNums();
        ((HotelNewContinuedActivity) getContext()).doRequestFromRoomsChange();
    }

    /**
     * Dates go first, then the room list, and the count last because it is read from that list.
     */
    private void setBaseInfo(HiDetailBean.RoomOrderBean roomOrderBean) {
        initCheckOutDate(TimeUtils.millis2StringYMR(roomOrderBean.getCheckOut()));
        initRooms(roomOrderBean);
        updateRoomNums();
    }

    public void setRoomInfo(HiDetailBean.RoomOrderBean roomOrderBean) {
        mOrderInfosBean = roomOrderBean;
        setBaseInfo(roomOrderBean);
        // Above MAX_SUM the room label becomes a clickable entry with an arrow that opens the
        // dialog. Otherwise the rows are added inline, and the label is neither clickable nor
        // given an arrow.
        if (mList.size() > MAX_SUM) {
            setRoomsLlBottomPad(16);
            mRoomNumsTv.setClickable(true);
            mRoomNumsTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_arrow_808080_18_36), null);
        } else {
            setRoomsLlBottomPad(0);
            addRoomsView(mList);
            mRoomNumsTv.setClickable(false);
            mRoomNumsTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

        }

    }
}
