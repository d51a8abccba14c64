/*
 * Shows the night-snack order screen for one room order. The caller packs the service config, room
 * order, maximum quantity and time zone value into extras; initData reads them back, and initView
 * fills the labels, builds 15-minute delivery slots and sets up the quantity stepper. Slots run
 * from the service start time to its end time. getShowList keeps the slots not before the config's
 * local now time and preselects the first one, and the picker lets the user replace it. On save,
 * the chosen slot and quantity go to the presenter's orderSnack, and orderSuccess shows a dialog
 * that posts a refresh event and closes the screen.
 */
package com.beldavik.module.hi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.model.HiDetailBean;
import com.beldavik.model.HiRoomServiceBean;
import com.beldavik.module.hi.presenter.SnackPresenter;
import com.beldavik.module.hi.view.SnackView;
import com.beldavik.module.hotel.widget.AddReduceView;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.util.ClickUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmOneDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 夜宵界面
 */
public class NightSnackActivity extends MvpBaseActivity<SnackView, SnackPresenter> implements SnackView {

    private AddReduceView mAddReduceView;
    /**
     * Upper bound for the stepper, taken from the NUM extra.
     */
    private int mMaxNum;
    private int mMinNum = 1;
    /**
     * Quantity sent with the order; starts at 1 to match the stepper's default and changes only
     * through onGetNum.
     */
    private int mCurrentNum = 1;
    private TextView mSnackTitle;
    private TextView mTipTv;
    private TextView mSnackTypeTv;
    private TextView mSnackTime;
    private TextView mSnackRoomNum;
    private HiRoomServiceBean mSnackInfo;
    private HiDetailBean.RoomOrderBean mRoomOrderBean;
    /**
     * HH:mm label of the chosen slot; it is appended after the date when the order is built.
     */
    private String mShowTime;
    /**
     * Full date-time string of the chosen slot; only the part before its first space is sent.
     */
    private String mSelectTime;
    /**
     * Passed to every TimeUtils conversion so that slots are laid out in the same zone as the
     * service times.
     */
    private int mTimeZone;
    /**
     * Picker labels, built in step with mShowTimeList so that one picker index selects the same
     * slot in both lists.
     */
    private List<String> mOptions;
    private OptionsPickerView mOptionsPickerView;
    private List<SnackTime> mShowTimeList;
    /**
     * Every slot between service start and end, including ones already past; stays null when that
     * range yields no slots.
     */
    private List<SnackTime> mTimeList;

    /**
     * @param snackInfo 夜宵服务配置
     * @param num 最大数量
     * @param timeZone 时区
     */
    public static void start(Context context, HiDetailBean.RoomOrderBean orderBean, HiRoomServiceBean snackInfo, int num, int timeZone) {
        // The extra keys used here must match the ones read back in initData.
        Intent intent = new Intent(context, NightSnackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SNACK_INFO", snackInfo);
        bundle.putParcelable("ROOM_ORDER", orderBean);
        bundle.putInt("NUM", num);
        bundle.putInt("SNACK_TIME_ZONE", timeZone);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_hi_night_snack;
    }

    @NonNull
    @Override
    public SnackPresenter createPresenter() {
        return new SnackPresenter(this);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mSnackInfo = bundle.getParcelable("SNACK_INFO");
        mRoomOrderBean = bundle.getParcelable("ROOM_ORDER");
        mTimeZone = bundle.getInt("SNACK_TIME_ZONE");
        // initView reads these fields, so they must be set before it runs.
        mMaxNum = bundle.getInt("NUM");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mSnackTitle = findViewById(R.id.tv_snack_title);
        mTipTv = findViewById(R.id.tv_snack_tip);
        mSnackTypeTv = findViewById(R.id.tv_snack_type);
        mSnackTime = findViewById(R.id.tv_snack_time);
        mSnackRoomNum = findViewById(R.id.tv_snack_room);
        mSnackTime.setOnClickListener(this::onWidgetClick);
        findView(R.id.back_iv).setOnClickListener(this::onWidgetClick);
        ClickUtils.applyPressedViewAlpha(findView(R.id.save));
        findView(R.id.save).setOnClickListener(this::onWidgetClick);
        mSnackTitle.setText(String.format(getString(R.string.hi_snack_title), CommonUtils.getLevelString(UserCenter.getInstance(this).getUserInfoLevel())));
        // A label keeps its layout text when the config leaves its string empty.
        if (!TextUtils.isEmpty(mSnackInfo.getHeadContent())) {
            mTipTv.setText(mSnackInfo.getHeadContent());
        }
        if (!TextUtils.isEmpty(mSnackInfo.getDescription())) {
            mSnackTypeTv.setText(mSnackInfo.getDescription());
        }
        mSnackRoomNum.setText(mRoomOrderBean.getRoomName());
        mSnackRoomNum.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
        // The service bounds are turned into strings in the given zone, then parsed back by
        // getIntervalTimeList with the same zone.
        String startTime = TimeUtils.millis2String(mSnackInfo.getServiceStartTime(), TimeUtils.DEFAULT_FORMAT, mTimeZone);
        String endTime = TimeUtils.millis2String(mSnackInfo.getServiceEndTime(), TimeUtils.DEFAULT_FORMAT, mTimeZone);

        List<SnackTime> timeList = getIntervalTimeList(startTime, endTime, 15, mTimeZone);
        // With no slots, mTimeList stays null and the time label keeps its layout text, so tapping
        // it opens nothing.
        if (timeList.size() > 0) {
            mTimeList = getIntervalTimeList(startTime, endTime, 15, mTimeZone);
            getShowList(mTimeList);
        }

        mAddReduceView = findViewById(R.id.arv_add_reduce_view);
        mAddReduceView.setTextColor(ContextCompat.getColor(this, R.color.black_level_one));
        // 设置最小值
        mAddReduceView.setMin(mMinNum);
        // 设置最大值
        mAddReduceView.setMax(mMaxNum);
        // 设置默认值
        mAddReduceView.setNumEt(mMinNum);
        mAddReduceView.setTextChangeListener(new AddReduceView.ITextChangeListener() {
            @Override
            public void onGetMax(int max) {
            }

            @Override
            public void onGetNum(int num) {
                // A zero or negative value always clears the quantity. A positive one is kept only
                // when isTouchChange is set, and the flag is reset afterwards, so later updates
                // without the flag leave mCurrentNum unchanged.
                if (num > 0) {
                    if (mAddReduceView.isTouchChange) {
                        mCurrentNum = num;
                    }
                    mAddReduceView.isTouchChange = false;

                } else {
                    mCurrentNum = 0;
                }
            }

            @Override
            public void onGetMin(int min) {
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called again after the default back handling.
        finish();
    }

    @Override
    public void onError(Throwable e, int type) {
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    @SensorsDataInstrumented
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.save:
                // serviceType is fixed at 1, and the snack type comes from the config.
                HashMap<String, Object> param = new HashMap<>();
                param.put("hotelId", mRoomOrderBean.getHotelId());
                param.put("roomOrderNo", mRoomOrderBean.getRoomOrderNo());
                param.put("serviceType", 1);
                // Only the date part of the chosen slot is used. The chosen HH:mm slot plus
                // ":00" seconds is appended, giving a full date-time string.
                if (TextUtils.isEmpty(mSelectTime) || TextUtils.isEmpty(mShowTime)) {
                    // Without a chosen slot the order is not sent; break only leaves the switch,
                    // so the click is still tracked below.
                    break;
                }
                String startTime = mSelectTime.substring(0, mSelectTime.indexOf(' '));
                param.put("startTime", startTime + " " + mShowTime + ":00");
                // Start and end are the same instant, which is the chosen slot.
                param.put("endTime", startTime + " " + mShowTime + ":00");
                // This can be 0 if the stepper last reported zero or less.
                param.put("quantity", mCurrentNum);
                param.put("type", mSnackInfo.getType());
                param.put("roomName", mRoomOrderBean.getRoomName());
                getPresenter().orderSnack(param);
                break;
            case R.id.tv_snack_time:
                if (mTimeList != null && mTimeList.size() > 0) {
                    // Rebuilds the visible slots first, which also resets the selection to the
                    // earliest slot not yet past, so an earlier picker choice is replaced before
                    // the picker opens.
                    getShowList(mTimeList);
                    initTimePicker();
                }
                break;
            default:
                break;
        }
        // Runs for every click, including the save case that exits early.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void orderSuccess(String message) {
        ConfirmOneDialog mConfirmOneDialog = new ConfirmOneDialog(this);
        mConfirmOneDialog.setTitle("提交成功");
        mConfirmOneDialog.setMessage(message);
        // Confirming posts a refresh event with the snack flag before this screen finishes.
        mConfirmOneDialog.setYesOnclickListener("知道了", () -> {
            mConfirmOneDialog.dismiss();
            EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_HI_SNYC_MSG));
            finish();
        });
        mConfirmOneDialog.show();
    }

    private void getShowList(List<SnackTime> timeList) {
        // Each slot is parsed in mTimeZone and compared in milliseconds; slots earlier than the
        // config's local now time are dropped.
        long serverTime = mSnackInfo.getLocalNowTime();
        mOptions = new ArrayList<>();
        mShowTimeList = new ArrayList<>();
        if (timeList != null && timeList.size() > 0) {
            for (int i = 0; i < timeList.size(); i++) {
                long snackTime = TimeUtils.string2Millis(timeList.get(i).time, TimeUtils.DEFAULT_FORMAT, mTimeZone);
                if (snackTime >= serverTime) {
                    mOptions.add(timeList.get(i).showTime);
                    mShowTimeList.add(timeList.get(i));
                }
            }
            // When no slot is still ahead, the first slot of the full list is shown and selected
            // anyway, while mOptions stays empty, so initTimePicker opens nothing.
            if (mShowTimeList != null && mShowTimeList.size() > 0) {
                mShowTime = mShowTimeList.get(0).showTime;
                mSelectTime = mShowTimeList.get(0).time;
                mSnackTime.setText(mShowTime);
            } else {
                mShowTime = timeList.get(0).showTime;
                mSelectTime = timeList.get(0).time;
                mSnackTime.setText(mShowTime);
            }
        } else {
            // An empty or null list clears the label and leaves the previous selection fields as
            // they were.
            mSnackTime.setText("");
        }
    }

    /**
     * 根据时间区间，区间分割的单位，分割成区间
     * 时间单位：分钟
     */
    public static List<SnackTime> getIntervalTimeList(String inTime, String outTime, int intervalMinute, int timeZone) {
        Date inDate = TimeUtils.convertString2DateZone(TimeUtils.DEFAULT_FORMAT, inTime, timeZone);
        Date outDate = TimeUtils.convertString2DateZone(TimeUtils.DEFAULT_FORMAT, outTime, timeZone);
        List<SnackTime> timeList = new ArrayList<>();
        Date currentDate = inDate;
        // Each pass adds the current slot and then steps intervalMinute forward. When the step
        // passes the end, the end itself is added once unless the current slot already equals it,
        // and the loop stops. Example: 22:00 to 23:40 by 15 gives 22:00, 22:15 … 23:30 and then
        // 23:40, eight entries, while ending at 23:30 gives seven with no extra. A start after the
        // end gives an empty list.
        while (currentDate.getTime() <= outDate.getTime()) {
            // Each SnackTime holds the HH:mm label and the full DEFAULT_FORMAT string of the same
            // instant.
            SnackTime showTime = new SnackTime(TimeUtils.convertDate2StringZone(TimeUtils.HM_FORMAT, currentDate, timeZone), TimeUtils.convertDate2StringZone(TimeUtils.DEFAULT_FORMAT, currentDate, timeZone));
            timeList.add(showTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            calendar.add(Calendar.MINUTE, intervalMinute); //把日期往后增加一个单位.这里根据intervalMinute 移动
            Date zoneDate = calendar.getTime();   //这个时间就是日期往后推一个单位的结果
            long date = zoneDate.getTime();
            if (date > outDate.getTime()) {
                if (!currentDate.equals(outDate)) {
                    timeList.add(new SnackTime(TimeUtils.convertDate2StringZone(TimeUtils.HM_FORMAT, outDate, timeZone), TimeUtils.convertDate2StringZone(TimeUtils.DEFAULT_FORMAT, outDate, timeZone)));
                }
                // Stepping past outDate ends the loop.
                currentDate = calendar.getTime();
            } else {
                currentDate = calendar.getTime();
            }
        }
        return timeList;
    }

    private void initTimePicker() {
        // A new picker is built on each call, so it always reflects the latest mOptions.
        if (mOptions != null && mOptions.size() > 0) {
            mOptionsPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                mSelectTime = mShowTimeList.get(options1).time;
                mShowTime = mOptions.get(options1);
                mSnackTime.setText(mShowTime);
            })
                    .setLayoutRes(R.layout.view_invoice_select, v -> {
                        TextView submitTv = v.findViewById(R.id.submit_tv);
                        TextView cancelTv = v.findViewById(R.id.cancel_tv);
                        TextView titleTv = v.findViewById(R.id.title_tv);
                        // INVISIBLE hides the title but keeps its space in the layout.
                        titleTv.setVisibility(View.INVISIBLE);
                        submitTv.setOnClickListener(v1 -> {
                            // returnData fires the select callback above with the current wheel
                            // position before the picker closes.
                            mOptionsPickerView.returnData();
                            mOptionsPickerView.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });
                        cancelTv.setOnClickListener(v1 -> {
                            mOptionsPickerView.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });
                    })
                    .setOutSideCancelable(true)
                    .build();
            mOptionsPickerView.setPicker(mOptions);
            mOptionsPickerView.show();
        }
    }

    /**
     * Pairs a slot's display label with its full date-time string; the activity reads the fields
     * directly.
     */
    public static class SnackTime {
        /**
         * 需要展示的时间
         */
        private String showTime;
        /**
         * 完整的日期时间
         */
        private String time;

        public SnackTime(String showTime, String time) {
            this.showTime = showTime;
            this.time = time;
        }
    }
}
