/*
 * Runs the price-drop reminder flow for one hotel through a chain of dialogs. The caller
 * configures the manager with setFromType and setPriceReminderOptListener, then calls
 * handlePriceRemindProcess. If a reminder already exists, the manager offers to close it.
 * Otherwise, while under the limit of three, it shows a date calendar. Confirming the calendar
 * stores the chosen dates, logs an analytics event and checks the notification permission. If
 * notifications are enabled, the dates go to the listener's openPriceReminder; if not, a dialog
 * can send the user to system settings and set isGotoPush, so the host can call isPushEnable again
 * on return. The dialogs live in fields so onDestroy can dismiss any that are showing.
 */
package com.beldavik.module.explore.util;

import android.content.Context;
import android.content.DialogInterface;

import com.beldavik.R;
import com.beldavik.module.explore.event.PriceReminderResultBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.NotificationSetUtil;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.dialog.NotifyDialog;
import com.beldavik.view.pricecalendar.hotel.HotelCalendarDialog;

import java.util.Calendar;

public class PriceReminderManager {

    private Context mContext;

    private String mHotelId;
    private String mHotelName;
    /**
     * Set only by handlePriceRemindProcess; together with mMonitorNum it decides which branch
     * handlePriceReminder takes.
     */
    private boolean isMonitorState;//是否已设置监控
    private int mMonitorNum;//已设置监控数量

    /**
     * Becomes true only when the user taps the go-enable button; the cancel button resets it, and
     * so does isPushEnable when it finds notifications enabled.
     */
    private boolean isGotoPush = false;
    private PriceReminderOptListener mPriceReminderOptListener;
    /**
     * Only the value 1 selects the hotel-detail analytics labels; any other value uses the
     * favourites-list labels.
     */
    private int mFromType;//0 收藏列表 1酒店详情

    private ConfirmDialog mNotifyReminderDg;//开启push引导弹窗
    private ConfirmDialog mCloseReminderDg;//关闭提醒弹窗
    /**
     * With mLastClickTime, showOpenPushDg returns without showing anything if it is called within
     * 200 ms of the last go-enable tap; for example, a call 150 ms after the tap is ignored.
     */
    private int mDisClickTime = 200;//防快速点击时间
    private long mLastClickTime;

    private HotelCalendarDialog mHotelCalendarDialog;//降价提醒日历弹窗
    /**
     * Null until the calendar is first confirmed; showPriceReminderDg reads it without a check, so
     * it must run after a confirm.
     */
    private PriceReminderResultBean mPriceReminderEvent;//日历回调数据
    private String mStartDate;//开始日期
    private String mEndDate;//结束日期
    private int mTimeZone;
    private int mCountry;

    /**
     * With mMonitorNum at 2 the calendar opens; at 3 a toast refuses the new reminder.
     */
    private static final int MAX_MONITOR_NUM = 3;//最大监控数
    private ConfirmDialog mCancelCollectDg;//取消收藏
    private NotifyDialog mNotifyDialog;//已设置降价提醒提示弹窗

    public PriceReminderManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 处理降价提醒
     */
    private void handlePriceReminder() {
        // An existing reminder is checked first, so closing it is offered even when the count is
        // already at the maximum.
        if (isMonitorState) {//已设置监控
            showClosePriceReminderDialog();
        } else {
            if (mMonitorNum < MAX_MONITOR_NUM) {//未设置监控
                showCalendarDg();
            } else {
                ToastUtils.showShort(String.format("最多可设置%d个提醒", MAX_MONITOR_NUM));
            }
        }
    }


    /**
     * 弹出日历神测
     */

    private void shenCePriceReminder() {
        // Number of days from today's date (formatted with YMR_FORMAT) to the chosen check-in
        // date, as computed by TimeUtils.daysBetween.
        int reserveDay = TimeUtils.daysBetween(
                TimeUtils.millis2String(System.currentTimeMillis(), TimeUtils.YMR_FORMAT),
                mPriceReminderEvent.mCheckInDate);
        // The state argument is fixed because this path is reached only when isMonitorState is
        // false.
        SensorsUtils.priceReminderAction("降价提醒日历-确定",
                NotificationSetUtil.isNotificationEnabled(mContext)? "已开启" : "未开启",
                mFromType == 1 ? "酒店详情": "收藏列表",
                String.valueOf(reserveDay), "未设置", mHotelId, mHotelName);
    }

    /**
     * 降价提醒日历弹窗
     */
    private void showCalendarDg() {
        // A new dialog is built on every call and replaces the previous reference, so onDestroy
        // only sees the latest one.
        mHotelCalendarDialog = new HotelCalendarDialog(mContext);
        mHotelCalendarDialog.setCalendarTitle("请选择降价提醒的入住离店日期", 1);
        mHotelCalendarDialog.setCalendarOptListener(new HotelCalendarDialog.CalendarOptListener() {

            @Override
            public void onSureClick(PriceReminderResultBean event) {
                // Stored before the calls below, because shenCePriceReminder and isPushEnable both
                // read the event.
                mPriceReminderEvent = event;

                shenCePriceReminder();

                isPushEnable();
            }
        });

        // Passes the dates, time zone and country that handlePriceRemindProcess stored.
        mHotelCalendarDialog.setData(mStartDate, mEndDate, mTimeZone, mCountry);
    }

    /**
     * 关闭降价提醒弹窗
     */
    private void showClosePriceReminderDialog() {
        mCloseReminderDg = new ConfirmDialog(mContext);
        mCloseReminderDg.setMessage("已设置降价提醒\n确定要关闭提醒吗？");
        // The "no" slot carries the confirming label, so this handler closes the reminder while
        // the "yes" handler below only dismisses.
        mCloseReminderDg.setNoOnclickListener("确定", new ConfirmDialog.OnNoOnclickListener() {

            @Override
            public void onNoClick() {
                mCloseReminderDg.dismiss();
                if (mPriceReminderOptListener != null) {
                    // Type 2 goes with closing here; isPushEnable passes type 1 when opening.
                    mPriceReminderOptListener.closePriceReminder(2, mHotelId);
                }
            }
        });
        mCloseReminderDg.setYesOnclickListener("取消", new ConfirmDialog.OnYesOnclickListener() {

            @Override
            public void onYesClick() {
                mCloseReminderDg.dismiss();
            }
        });
        mCloseReminderDg.show();
    }

    private void showOpenPushDg() {
        if (System.currentTimeMillis() - mLastClickTime < mDisClickTime) return;
        mNotifyReminderDg = new ConfirmDialog(mContext);
        mNotifyReminderDg.setMessage("为确保及时收到降价提醒，请开启App通知权限");
        mNotifyReminderDg.setNoOnclickListener("去开启", new ConfirmDialog.OnNoOnclickListener() {

            @Override
            public void onNoClick() {

                if (mFromType == 1) {
                    SensorsUtils.appClick("酒店详情页弹窗", "点击去开启");
                } else {
                    SensorsUtils.appClick("我的收藏列表弹窗", "点击去开启");
                }

                // Timestamp taken before leaving for settings, so a repeated call right after the
                // tap is swallowed by the check at the top.
                mLastClickTime = System.currentTimeMillis();
                // Lets the host know, after returning from settings, that it should call
                // isPushEnable again.
                isGotoPush = true;
                mNotifyReminderDg.dismiss();
                NotificationSetUtil.gotoSet(mContext);
            }
        });
        mNotifyReminderDg.setYesOnclickListener("取消", new ConfirmDialog.OnYesOnclickListener() {

            @Override
            public void onYesClick() {
                isGotoPush = false;
                mNotifyReminderDg.dismiss();
            }
        });
        // The dismiss() calls in both button handlers also end up here, so the close event is
        // logged for every way the dialog closes.
        mNotifyReminderDg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                if (mFromType == 1) {
                    SensorsUtils.appClick("酒店详情页弹窗", "关闭推送弹窗");
                } else {
                    SensorsUtils.appClick("我的收藏列表弹窗", "关闭推送弹窗");
                }
            }
        });
        mNotifyReminderDg.show();

        // Logged after show(), so it is skipped when the click-interval guard returns early.
        if (mFromType == 1) {
            SensorsUtils.appClick("酒店详情页弹窗", "弹出推送弹窗");
        } else {
            SensorsUtils.appClick("我的收藏列表弹窗", "弹出推送弹窗");
        }
    }

    /**
     * Callbacks are made only when a listener is set; the int argument is the type code the
     * manager passes (1 to open, 2 to close).
     */
    public interface PriceReminderOptListener {
        void openPriceReminder(String checkInDate, String checkOutDate, int type, String hotelId);

        void closePriceReminder(int type, String hotelId);

        void closeCollect(int type);
    }

    /**
     * Every value is stored before handlePriceReminder runs, because later dialog callbacks read
     * the fields instead of the arguments; the last two parameters shadow the fields, hence the
     * this prefix.
     */
    public void handlePriceRemindProcess(String hotelId, String hotelName, boolean isMonitorState, int monitorNum, String startDate, String endDate, int mTimeZone, int mCountry) {
        mHotelId = hotelId;
        mHotelName = hotelName;

        this.isMonitorState = isMonitorState;
        this.mMonitorNum = monitorNum;

        this.mStartDate = startDate;
        this.mEndDate = endDate;

        this.mTimeZone = mTimeZone;
        this.mCountry = mCountry;

        handlePriceReminder();
    }

    public boolean isGotoPush() {
        return isGotoPush;
    }

    /**
     * Called from the calendar confirm and callable again by the host; the listener is called only
     * when both it and a confirmed event exist.
     */
    public void isPushEnable() {
        if (NotificationSetUtil.isNotificationEnabled(mContext)) {
            setGotoPushState(false);
            if (mPriceReminderOptListener != null && mPriceReminderEvent != null) {
                mPriceReminderOptListener.openPriceReminder(
                        mPriceReminderEvent.mCheckInDate,
                        mPriceReminderEvent.mCheckOutDate,
                        1,
                        mHotelId);
            }
        } else {
            //引导开启
            showOpenPushDg();
        }
    }

    /**
     * Only dialogs that are currently showing are dismissed and released; one that exists but is
     * hidden keeps its reference.
     */
    public void onDestroy() {

        if (mHotelCalendarDialog != null && mHotelCalendarDialog.isShowing()) {
            mHotelCalendarDialog.dismiss();
            mHotelCalendarDialog = null;
        }

        if (mNotifyReminderDg != null && mNotifyReminderDg.isShowing()) {
            mNotifyReminderDg.dismiss();
            mNotifyReminderDg = null;
        }

        if (mCloseReminderDg != null && mCloseReminderDg.isShowing()) {
            mCloseReminderDg.dismiss();
            mCloseReminderDg = null;
        }

        if (mCancelCollectDg != null && mCancelCollectDg.isShowing()) {
            mCancelCollectDg.dismiss();
            mCancelCollectDg = null;
        }

        if (mNotifyDialog != null && mNotifyDialog.isShowing()) {
            mNotifyDialog.dismiss();
            mNotifyDialog = null;
        }
    }

    /**
     * 0 收藏列表 1酒店详情
     *
     * @param fromType
     */
    public void setFromType(int fromType) {
        this.mFromType = fromType;
    }

    public void setGotoPushState(boolean state) {
        isGotoPush = state;

    }

    public void setPriceReminderOptListener(PriceReminderOptListener listener) {
        mPriceReminderOptListener = listener;
    }

    /**
     * 取消收藏确认弹窗
     */
    public void showCloseCollectDg() {
        // Confirming calls closeCollect with type 2; the other button only dismisses.
        mCancelCollectDg = new ConfirmDialog(mContext);
        mCancelCollectDg.setTitle("确定取消收藏吗?");
        mCancelCollectDg.setMessage("当前酒店设置了降价提醒，取消收藏后将不再推送降价信息");
        mCancelCollectDg.setNoOnclickListener("确定", new ConfirmDialog.OnNoOnclickListener() {

            @Override
            public void onNoClick() {
                mCancelCollectDg.dismiss();
                if (mPriceReminderOptListener != null) {
                    mPriceReminderOptListener.closeCollect(2);
                }
            }
        });
        mCancelCollectDg.setYesOnclickListener("放弃", new ConfirmDialog.OnYesOnclickListener() {

            @Override
            public void onYesClick() {
                mCancelCollectDg.dismiss();
            }
        });
        mCancelCollectDg.show();
    }

    //已设置降价提醒的提示弹窗
    public void showPriceReminderDg() {
        // Needs mPriceReminderEvent from a calendar confirm; both dates are parsed with the same
        // YMR_FORMAT used when logging.
        mNotifyDialog = new NotifyDialog(mContext);

        Calendar calendar = Calendar.getInstance();

        long startTimeMillis = TimeUtils.string2Millis(mPriceReminderEvent.mCheckInDate, TimeUtils.YMR_FORMAT);
        long endTimeMillis = TimeUtils.string2Millis(mPriceReminderEvent.mCheckOutDate, TimeUtils.YMR_FORMAT);

        //处理日期格式
        calendar.setTimeInMillis(startTimeMillis);
        // Calendar.MONTH is zero-based, hence the +1; a stored MONTH of 6 with day 15 gives the
        // arguments 7 and 15.
        String startStringTime = mContext.getString(R.string.date_pick_month_day_format,
                new Object[]{calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)});

        calendar.setTimeInMillis(endTimeMillis);
        String endStringTime = mContext.getString(R.string.date_pick_month_day_format,
                new Object[]{calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)});

        // The arguments are hotel name, formatted check-in, formatted check-out and the day count
        // from CommonUtils.daysDistance between the two instants.
        String calendarDsc = mContext.getResources().getString(R.string.hotel_price_reminder_dsc_tips,
                new Object[]{
                        mHotelName,
                        startStringTime,
                        endStringTime,
                        CommonUtils.daysDistance(startTimeMillis, endTimeMillis)});
        mNotifyDialog.showNotify("已设置降价提醒", calendarDsc);
    }
}
