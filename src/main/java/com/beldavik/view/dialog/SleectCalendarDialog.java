/*
 * A bottom-sheet dialog that wraps a year/month/day wheel picker. Callers set the start date,
 * range, title and listener before the dialog is first shown, because onCreate reads those fields
 * to build the views. While the user scrolls, the picker's change listener keeps mDate updated.
 * Confirm hands mDate, or the current time if it is unset, to the listener and dismisses; cancel
 * only dismisses.
 */
package com.beldavik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.beldavik.R;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.TimeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择时间的dialog
 */

public class SleectCalendarDialog extends Dialog implements View.OnClickListener
{
    /**
     * May be null; confirm still dismisses without reporting.
     */
    private OnDefineListener mOnDefineListener;
    /**
     * The frame the picker is drawn into, through setDecorView.
     */
    private FrameLayout         mTime;
    private TimePickerBuilder   mTimePickerBuilder;
    /**
     * The last chosen date, seeded by setDate and overwritten on every wheel change; it stays null
     * until either happens.
     */
    private Date                mDate;
    /**
     * The initial wheel position; a null value falls back to now in showTime.
     */
    private Calendar            mCurrentDate;
    /**
     * The range limits, applied only when both mStartDate and mEndDate are non-null.
     */
    private Calendar            mStartDate;
    private Calendar            mEndDate;
    private TextView        mTitleTv;
    /**
     * Kept until onCreate; an empty or null title leaves tv_title at its layout default.
     */
    private String          mTitleStr;

    /**
     * Handles both the cancel and the confirm button; the tracking call runs after the switch for
     * every click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_define:
                if(mOnDefineListener != null)
                {
                    // If setDate was never given a date and the wheels were never moved, mDate is
                    // null, so the time of the click in the TimeUtils zone is reported.
                    mOnDefineListener.onData(mDate == null ? Calendar.getInstance(TimeUtils.getTimeZone()).getTime() : mDate);
                }
                dismiss();
                break;
            default:
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnDefineListener
    {
        void onData(Date date);
    }

    private Context                             mContext;

    /**
     * Builds no views here; that waits until onCreate, which Dialog runs on the first show.
     */
    public SleectCalendarDialog(Context context)
    {
        super(context, R.style.ActionSheetDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_calendar);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Full screen width, content height, docked at the bottom.
            layoutParams.width = ScreenUtils.getScreenWidth();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(layoutParams);
        }


        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_define).setOnClickListener(this);
        mTime = (FrameLayout) findViewById(R.id.time_layout);
        mTitleTv = (TextView) findViewById(R.id.tv_title);

        if(!TextUtils.isEmpty(mTitleStr))
        {
            mTitleTv.setText(mTitleStr);
            mTitleTv.setVisibility(View.VISIBLE);
        }

        // The select listener is null because the choice travels through the change listener and
        // the confirm button. The second setDividerColor call replaces the DKGRAY one. Only the
        // first three labels show, since setType enables only year, month and day.
        mTimePickerBuilder = new TimePickerBuilder(mContext, null)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(15)
                .setDecorView(mTime)
                .setDividerColor(ContextCompat.getColor(mContext,R.color.cFFAAAAAA))
                .setLabel("年","月","日","","","")
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(1.8f)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener()
                {
                    @Override
                    public void onTimeSelectChanged(Date date)
                    {
                        mDate = date;
                    }
                });

        showTime();
    }

    private void showTime()
    {
        // A range with only one end is ignored.
        if(mStartDate != null && mEndDate != null)
        {
            mTimePickerBuilder.setRangDate(mStartDate, mEndDate);
        }

        // When mCurrentDate is null the wheels open at now, but mDate stays null, so confirming
        // without scrolling reports the click time instead.
        BasePickerView pickerView = mTimePickerBuilder
                .setDate(mCurrentDate == null? Calendar.getInstance(TimeUtils.getTimeZone()):mCurrentDate)
                .setLayoutRes(R.layout.pickertime_view, new CustomListener()
                {
                    @Override
                    public void customLayout(View v)
                    {

                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        // The back key does not cancel the embedded picker itself.
        pickerView.setKeyBackCancelable(false);
        pickerView.show(false);
    }

    /**
     * Must run before the first show to take effect. A null currentDate keeps the previous mDate,
     * while both range ends are stored even when null.
     */
    public void setDate(Calendar currentDate, Calendar startDate, Calendar endDate)
    {
        if(currentDate != null)
        {
            mDate = currentDate.getTime();
        }
        mCurrentDate = currentDate;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public void setOnDefineListener(OnDefineListener onDefineListener)
    {
        mOnDefineListener = onDefineListener;
    }

    /**
     * An overload of Dialog.setTitle for String arguments that only stores the text for onCreate
     * and never sets the window title.
     */
    public void setTitle(String title)
    {
        mTitleStr = title;
    }
}
