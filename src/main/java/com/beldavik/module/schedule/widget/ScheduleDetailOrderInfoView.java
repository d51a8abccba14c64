/*
 * Shows one hotel order inside the schedule screen: a header image, hotel and room names, check-in
 * and check-out dates with weekdays, the night count and the address. setData stores the
 * ScheduleDetailBaseBean, and onClick reads it to open the hotel detail, the order detail, a
 * voucher dialog, a call dialog or a map. On the call path, CallPhoneDialog's listener runs
 * getCallPhonePermission. That opens the dialer if CALL_PHONE is already granted; otherwise it
 * posts a CallPhoneEvent and asks the hosting Activity for the permission. Clicks depend on
 * setData having been called after inflation.
 */
package com.beldavik.module.schedule.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.MapInfoBean;
import com.beldavik.model.schedule.ScheduleDetailBaseBean;
import com.beldavik.module.explore.activity.HotelAroundMapActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.event.CallPhoneEvent;
import com.beldavik.module.member.activity.OrderDetailActivity;
import com.beldavik.module.member.widget.dialog.CallPhoneDialog;
import com.beldavik.module.member.widget.dialog.SendVoucherInputDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class ScheduleDetailOrderInfoView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * Written only by setData and read by every branch of onClick and by the call-dialog listener.
     */
    private ScheduleDetailBaseBean mScheduleDetailBaseBean;
    private ImageView mHotelIconIv;
    private TextView mScheduleTimeTv;
    private TextView mHotelNameTv;
    private TextView mRoomNameTv;
    private TextView mInTimeTv;
    private TextView mOutTimeTv;
    private TextView mNightNumTv;
    private TextView mInWeekTv;
    private TextView mOutWeekTv;
    private TextView mAddressTv;

    public ScheduleDetailOrderInfoView(Context context) {
        this(context, null);
    }

    public ScheduleDetailOrderInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleDetailOrderInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHotelIconIv = (ImageView) findViewById(R.id.iv_hotel_icon);
        mScheduleTimeTv = (TextView) findViewById(R.id.tv_schedule_time);
        mHotelNameTv = (TextView) findViewById(R.id.tv_hotel_name);
        mRoomNameTv = (TextView) findViewById(R.id.tv_room_name);
        mInTimeTv = (TextView) findViewById(R.id.tv_in_time);
        mOutTimeTv = (TextView) findViewById(R.id.tv_out_time);
        mNightNumTv = (TextView) findViewById(R.id.tv_night_num);
        mInWeekTv = (TextView) findViewById(R.id.tv_in_time_week);
        mOutWeekTv = (TextView) findViewById(R.id.tv_out_time_week);
        mAddressTv = (TextView) findViewById(R.id.tv_schedule_address);

        // Five click targets are registered with this view as listener, and onClick has one switch
        // case for each id.
        findViewById(R.id.rl_hotel_detail).setOnClickListener(this);
        findViewById(R.id.tv_order_detail).setOnClickListener(this);
        findViewById(R.id.tv_send_voucher).setOnClickListener(this);
        findViewById(R.id.tv_link_hotel).setOnClickListener(this);
        findViewById(R.id.ll_schedule_map).setOnClickListener(this);

    }


    public void setData(ScheduleDetailBaseBean scheduleDetailBaseBean) {
        mScheduleDetailBaseBean = scheduleDetailBaseBean;
        // The image is requested at full screen width by 210dp, with ic_huazhu_default as the
        // placeholder.
        LyGlideUtils.load(scheduleDetailBaseBean.getHeadUrl(), mHotelIconIv, R.drawable.ic_huazhu_default, ScreenUtils.getScreenWidth(), SizeUtils.dp2px(210));
        mScheduleTimeTv.setText(scheduleDetailBaseBean.getAfterDay());
        mHotelNameTv.setText(scheduleDetailBaseBean.getHotelName());
        mRoomNameTv.setText(scheduleDetailBaseBean.getLayoutName());
        // Check-in and check-out are millisecond timestamps, formatted by
        // TimeUtils.millis2StringCMR.
        mInTimeTv.setText(TimeUtils.millis2StringCMR(scheduleDetailBaseBean.getCheckin()));
        mOutTimeTv.setText(TimeUtils.millis2StringCMR(scheduleDetailBaseBean.getCheckout()));
        // The night count is followed by the 晚 suffix; for example, a getNightNum() of 2 shows
        // "2晚".
        mNightNumTv.setText(String.format("%d晚", scheduleDetailBaseBean.getNightNum()));
        // The weekday strings get the 入住 (check-in) and 离店 (check-out) suffixes, so "周五" becomes
        // "周五入住".
        mInWeekTv.setText(String.format("%s入住", scheduleDetailBaseBean.getCheckinWeek()));
        mOutWeekTv.setText(String.format("%s离店", scheduleDetailBaseBean.getCheckoutWeek()));
        mAddressTv.setText(scheduleDetailBaseBean.getAddress());

    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_hotel_detail:
                SensorsUtils.appClick("行程助手页", "酒店详情");
                // The hotel id is converted to a string for HotelDetailActivity, and an empty
                // string is passed as the third argument.
                HotelDetailActivity.startActivity(mContext, String.valueOf(mScheduleDetailBaseBean.getHotelId()), "");
                break;
            case R.id.tv_order_detail:
                SensorsUtils.appClick("行程助手页", "订单详情");
                OrderDetailActivity.startActivity(mContext, mScheduleDetailBaseBean.getOrderNo(), 1);
                break;
            case R.id.tv_send_voucher:
                SensorsUtils.appClick("行程助手页", "入住凭证");
                // The voucher dialog gets the order number and the email stored on the order.
                new SendVoucherInputDialog(mContext, mScheduleDetailBaseBean.getOrderNo(), mScheduleDetailBaseBean.getEmail()).show();
                break;
            case R.id.tv_link_hotel:
                SensorsUtils.appClick("行程助手页", "联系酒店");
                CallPhoneDialog callPhoneDialog = new CallPhoneDialog(getContext());
                callPhoneDialog.setPhoneData(mScheduleDetailBaseBean.getHotelMobile());
                // Nothing is dialed when the dialog opens. The listener runs only when the dialog
                // fires its callback, and it then reads the phone number and country name from the
                // current bean.
                callPhoneDialog.setCallPhoneListener(() -> getCallPhonePermission(mScheduleDetailBaseBean.getHotelMobile(), mScheduleDetailBaseBean.getCountryName()));
                callPhoneDialog.show();

                break;
            case R.id.ll_schedule_map:
                SensorsUtils.appClick("行程助手页", "去酒店");
                // The map target is built from the order's latitude, longitude and address and
                // passed to HotelAroundMapActivity with the hotel id and 0.
                MapInfoBean infoBean = new MapInfoBean();
                infoBean.latitude = mScheduleDetailBaseBean.getLatitude();
                infoBean.longitude = mScheduleDetailBaseBean.getLongitude();
                infoBean.address = mScheduleDetailBaseBean.getAddress();
                HotelAroundMapActivity.start(getContext(), mScheduleDetailBaseBean.getHotelId(), infoBean, 0);
                break;
        }
        // Every click is tracked here, after whichever case ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void getCallPhonePermission(String mobile, String countryName) {
        // isChinaPhone is true when the order's country name equals the country name held by
        // CurrentCityManager, and handleLocPhone uses it to format the number before dialing.
        String phoneCountryCode = CurrentCityManager.getInstance().getCountryName();
        boolean isChinaPhone = countryName.equals(phoneCountryCode);
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED) {
            //调用拨打电话
            if (!StringUtils.isEmpty(mobile)) {
                String number = CommonUtils.handleLocPhone(isChinaPhone, mobile);
                // ACTION_DIAL opens the dialer with the number filled in, and an empty or null
                // mobile skips this step, so nothing happens.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                getContext().startActivity(dialIntent);
            }
        } else {
            //发送请求
            EventBus.getDefault().post(new CallPhoneEvent(mobile));
            ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1001);
        }
    }


}
