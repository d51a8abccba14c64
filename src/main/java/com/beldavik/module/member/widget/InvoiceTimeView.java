/*
 * Lets the user pick an hour on the leave day from a wheel picker and exposes the choice as a
 * formatted timestamp. setLeaveDate must run first: it stores the leave time that every option is
 * resolved against and may preselect a saved fetch time. Each tap rebuilds the option list and the
 * picker, so the hours offered follow the current clock. Confirming stores the option's timestamp
 * in mSelectTime, which getFetchTime reports and the next opening preselects.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.beldavik.R;
import com.beldavik.model.HiRoomServiceBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * des: 发票时间自定义view
 */
public class InvoiceTimeView extends LinearLayout implements View.OnClickListener{
    private TextView mTimeTv;
    private ArrayList<String> mOptions;
    /**
     * Both are epoch millis; an mSelectTime of 0 means nothing is chosen, which getFetchTime
     * relies on.
     */
    private long mSelectTime, mLeaveTime;
    private OptionsPickerView mOptionsPickerView;


    public InvoiceTimeView(Context context) {
        this(context, null);
    }

    public InvoiceTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.invoice_time_layout, this, true);
        findViewById(R.id.ll_time).setOnClickListener(this);
        mTimeTv = findViewById(R.id.tv_time);

    }


    private void initTimePicker() {
        mOptions = new ArrayList<>();// 选项1
        // When leaving today, the list starts with a "现在" entry followed only by hours after the
        // current one. Otherwise every hour from 4:00 to 24:00 is offered, and noon is preselected
        // if nothing is chosen yet.
        if (isSameDay(mLeaveTime, System.currentTimeMillis())) {
            mOptions.add("现在");
            appendHour();
        } else {
            loadAllHour();
            if (mSelectTime == 0) {
                mSelectTime = changeToLongTime("12:00");
            }
        }
        mOptionsPickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Maps the picked label back to a timestamp on the leave date; for example,
                // "15:00" becomes the leave date at 15:00.
                long id = changeToLongTime(mOptions.get(options1));
                mSelectTime = id;
                mTimeTv.setText(longShowStr(id));
            }
        }).setLayoutRes(R.layout.view_invoice_select, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView submitTv = (TextView) v.findViewById(R.id.submit_tv);
                TextView cancelTv = (TextView) v.findViewById(R.id.cancel_tv);
                TextView titleTv = (TextView) v.findViewById(R.id.title_tv);
                titleTv.setText(longToDate(mLeaveTime));
                // 点击确定，回传值
                submitTv.setOnClickListener(view -> {
                    // returnData passes the wheel's current position to the select listener before
                    // the dialog closes; cancel skips it, so mSelectTime stays unchanged.
                    mOptionsPickerView.returnData();
                    mOptionsPickerView.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                // 点击取消关闭
                cancelTv.setOnClickListener(view -> {
                    mOptionsPickerView.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }).setTextColorCenter(getContext().getResources().getColor(R.color.black_level_one))
                .setContentTextSize(18).setLineSpacingMultiplier(2.6f)
                .setOutSideCancelable(true)
                .build();
        // Preselection is applied only when the stored time matches one of the options.
        if (getSelectPosition()!=-1) {
            mOptionsPickerView.setSelectOptions(getSelectPosition());
        }
        mOptionsPickerView.setPicker(mOptions);

    }

    private int getSelectPosition() {
        // Compares against the stored time formatted as HH:mm, padding single-digit labels such as
        // "9:00" to "09:00". A noon selection in the 4–24 list returns index 8. A time with
        // non-zero minutes, and the "现在" entry, never match, so the result is -1.
        String s = longToHHMM(mSelectTime);
        for (int i = 0; i < mOptions.size(); i++) {
            String sItem = mOptions.get(i);
            if (sItem.length() == 4) {
                sItem = "0" + sItem;
            }
            if (s.contains(sItem)) {
                return i;
            }
        }
        return -1;
    }

    public void disableAllAction() {
        findViewById(R.id.ll_time).setClickable(false);
    }


    //是否为一年中的同一天
    public static boolean isSameDay(long stamp1, long stamp2) {
        // Only the day of the year is compared and the year is ignored, so the same day number in
        // two different years counts as the same day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(stamp1);
        int today = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(stamp2);
        int today1 = calendar.get(Calendar.DAY_OF_YEAR);

        return today == today1;
    }

    public static String longShowStr(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    public static String longShowStrSend(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String longToHHMM(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    public static String longToYYMMDD(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(time);
    }

    public static String longToDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日（离店日）");
        return sdf.format(date);
    }

    public void appendHour() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Starts at the next full hour, clamped to at least 4. At 14:30 it lists 15:00 to 24:00,
        // at 01:10 it lists 4:00 to 24:00, and at 23:xx it lists only 24:00.
        int hour = c.get(Calendar.HOUR_OF_DAY) + 1;
        if (hour < 4) {
            hour = 4;
        }
        for (int i = hour; i <= 24; i++) {
            mOptions.add(i + ":00");
        }
    }

    public long changeToLongTime(String time) {
        if ("现在".equals(time)) {
            return System.currentTimeMillis();
        }
        // Only labels "4:00" to "24:00" resolve to the leave date, with hours below 10 zero-padded
        // to fit the HH:mm pattern; any other label falls back to the current time.
        for (int i = 4; i <= 24; i++) {
            String loopHour = i + ":00";
            if (loopHour.equals(time)) {
                if (i < 10) {
                    return dateToStamp(longToYYMMDD(mLeaveTime) + " 0" + i + ":00");
                } else {
                    // SimpleDateFormat is lenient by default, so "24:00" parses as midnight at the
                    // start of the following day.
                    return dateToStamp(longToYYMMDD(mLeaveTime) + " " + i + ":00");
                }
            }
        }
        return System.currentTimeMillis();
    }


    /**
     * Returns 0 when parsing fails, which is the same value used to mean no selection.
     */
    public long dateToStamp(String s) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = simpleDateFormat.parse(s);
            return date.getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    public long dateToStampAll(String s) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(s);
            return date.getTime();
        } catch (Exception e) {
        }
        return 0;
    }


    /**
     * 获取提取时间
     */
    public String getFetchTime() {
        // Returns an empty string when the view is GONE or no time is chosen; otherwise returns
        // the time with seconds in yyyy-MM-dd HH:mm:ss form.
        if (getVisibility() != GONE && mSelectTime != 0) {
            return longShowStrSend(mSelectTime);
        }
        return "";
    }

    public void loadAllHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mLeaveTime);
        for (int i = 4; i <= 24; i++) {
            mOptions.add(i + ":00");
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.ll_time){
            // Rebuilt on every tap so that same-day options reflect the current hour and
            // mSelectTime is preselected.
            initTimePicker();
            mOptionsPickerView.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setLeaveDate(HiRoomServiceBean hiRoomServiceBean) {

        // The service start time serves as the leave time.
        mLeaveTime = hiRoomServiceBean.getServiceStartTime();

        long time = dateToStampAll(hiRoomServiceBean.getInvoiceVO().fetchTime);
        // A saved fetch time is restored only if it parses, falls on the leave day and is later
        // than the leave time.
        if (time != 0 && isSameDay(mLeaveTime, time) && time > mLeaveTime) {
            mSelectTime = time;
            mTimeTv.setText(longShowStr(time));
        }
    }

}
