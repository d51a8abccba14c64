/*
 * Shows four help actions for an order's hotel: call the hotel, contact the butler, open the
 * surrounding map, and open the ask-road card. setData stores the order model and shows or hides
 * the map action. onClick does nothing useful until a model is set. Once it is, each action logs
 * an analytics click and then reads hotel fields from the stored model. Calling the hotel takes
 * two steps: a confirmation dialog, then a permission check that either opens the dialer or asks
 * for the permission.
 */
package com.beldavik.module.member.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.AskRoadBean;
import com.beldavik.model.MapInfoBean;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.module.explore.activity.HotelAroundMapActivity;
import com.beldavik.module.explore.event.CallPhoneEvent;
import com.beldavik.module.member.activity.AskRoadActivity;
import com.beldavik.module.member.widget.dialog.CallPhoneDialog;
import com.beldavik.module.member.widget.dialog.ContactGuanJiaDialog;
import com.beldavik.util.StringUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailHelpView extends LinearLayout implements View.OnClickListener {

    /**
     * Set only by setData and null until then, so any earlier tap reaches just the tracking call.
     */
    private OrderDetailModel mModel;
    private TextView mContactHotelTv, mContactButlerTv, mViewMapTv, mAskRoadTv;

    public OrderDetailHelpView(Context context) {
        this(context, null);
    }

    public OrderDetailHelpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailHelpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with attachToRoot true makes the four text views children of this layout. All four
     * share this view as their click listener, and onClick tells them apart by id.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.house_help_info_layout, this, true);
        mContactHotelTv = findViewById(R.id.tv_contact_hotel);
        mContactButlerTv = findViewById(R.id.tv_contact_butler);
        mViewMapTv = findViewById(R.id.tv_view_map);
        mAskRoadTv = findViewById(R.id.tv_ask_road);
        mContactHotelTv.setOnClickListener(this);
        mContactButlerTv.setOnClickListener(this);
        mViewMapTv.setOnClickListener(this);
        mAskRoadTv.setOnClickListener(this);
    }

    /**
     * The dialog only displays the number. Nothing is dialled until the user confirms, and then
     * the lambda passes the same unprefixed number to getCallPhonePermission.
     */
    private void showContactHotel(String phone) {
        CallPhoneDialog callPhoneDialog = new CallPhoneDialog(getContext());
        callPhoneDialog.setPhoneData(phone);
        callPhoneDialog.setCallPhoneListener(() -> getCallPhonePermission(phone));
        callPhoneDialog.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The auto-track call is still made before the early return, so analytics sees every
        // click, including those before data arrives.
        if(mModel == null){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()){
            case R.id.tv_contact_hotel: // 联系酒店
                SensorsUtils.appClick("订单详情", "点击联系酒店");
                showContactHotel(mModel.hotelInfo.contact);
                break;
            case R.id.tv_contact_butler: // 联系管家
                SensorsUtils.appClick("订单详情", "点击联系管家");
                ContactGuanJiaDialog contactGuanJiaDialog = new ContactGuanJiaDialog(getContext());
                contactGuanJiaDialog.showGuanJia();
                break;
            case R.id.tv_view_map: // 周边地图
                SensorsUtils.appClick("订单详情", "点击查看周边");
                MapInfoBean mapInfoBean = new MapInfoBean();
                mapInfoBean.latitude = mModel.hotelInfo.latitude;
                mapInfoBean.longitude = mModel.hotelInfo.longitude;
                // The map point is labelled with the hotel name, not its street address.
                mapInfoBean.address = mModel.hotelInfo.name;
                // The hotel id is held as a string on the order and is parsed to a long here. The
                // trailing 0 is passed to the map screen as given.
                HotelAroundMapActivity.start(getContext(), Long.parseLong(mModel.orderResult.hotelId), mapInfoBean,0);
                break;
            case R.id.tv_ask_road: // 点击问路卡
                SensorsUtils.appClick("订单详情", "点击问路卡");
                AskRoadBean askRoadBean = new AskRoadBean();
                askRoadBean.name = mModel.hotelInfo.name;
                askRoadBean.nameEn = mModel.hotelInfo.nameEn;
                askRoadBean.nameLocal = mModel.hotelInfo.nameLocal;
                askRoadBean.address = mModel.hotelInfo.address;
                askRoadBean.addressEn = mModel.hotelInfo.addressEn;
                askRoadBean.addressLocal = mModel.hotelInfo.addressLocal;
                askRoadBean.longitude = mModel.hotelInfo.longitude;
                askRoadBean.latitude = mModel.hotelInfo.latitude;
                askRoadBean.coverImageUrl = mModel.hotelInfo.coverImageUrl;
                askRoadBean.country = mModel.hotelInfo.country;
                // This is the same flag that setData uses to hide the map action, so the ask-road
                // screen receives the hotel's map setting too.
                askRoadBean.isNotShowViewMap = mModel.hotelInfo.noDisplayPoi;
                AskRoadActivity.startActivity(getContext(),askRoadBean);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void getCallPhonePermission(String telNum) {
        // Any number not starting with "400" gets a leading plus, so "123456" is dialled as
        // "+123456". Numbers starting with "400" are used as given.
        if (!telNum.startsWith("400")) {  // 非400开头的号码
            telNum = "+" + telNum;
        }

        //检查 CALL_PHONE 权限
        int hasCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
        // With the permission granted, ACTION_DIAL opens the dialer with the tel: URI filled in
        // rather than placing the call directly.
        if (hasCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
            if (!StringUtils.isEmpty(telNum)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + telNum);
                intent.setData(data);
                getContext().startActivity(intent);  // 拨打电话
            }
        } else {
            // Without the permission, the prefixed number is posted on the default EventBus before
            // the request, so a subscriber can hold it while the permission result is pending. The
            // request uses code 1001 and casts the context, so this view must sit in an Activity.
            EventBus.getDefault().post(new CallPhoneEvent(telNum));
            //申请 CALL_PHONE 权限
            ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1001);
        }
    }

    public void setData(OrderDetailModel model) {
        this.mModel = model;

        // Both branches set visibility, so a reused view shows the map action again when the next
        // hotel allows it.
        if(model.hotelInfo.noDisplayPoi){ // 是否需要显示查看周边
            mViewMapTv.setVisibility(GONE);
        }else{
            mViewMapTv.setVisibility(VISIBLE);
        }
    }
}
