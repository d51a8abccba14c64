/*
 * Displays a hotel check-in voucher built from two serializable objects in the launch extras, the
 * voucher data and the hotel info. initData unpacks the extras. initView fills each text field,
 * formats the price and the stay dates, and joins the guest names parsed from a JSON string. The
 * send button opens an input dialog given the order number and the email string passed at launch.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.LiveVoucherInfo;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.module.member.widget.dialog.SendVoucherInputDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 入住凭证
 */
public class LiveVoucherActivity extends MvpBaseActivity {
    /**
     * The extra keys ORDER_RESULT, HOTEL_INFO and email must match the keys read back in initData.
     */
    public static void startActivity(Context context, LiveVoucherInfo liveVoucherInfo, OrderDetailModel.OrderHotelInfo hotelInfo, String mEmailStr) {
        Intent intent = new Intent(context, LiveVoucherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ORDER_RESULT", liveVoucherInfo);
        bundle.putSerializable("HOTEL_INFO", hotelInfo);
        bundle.putString("email", mEmailStr);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 入住凭证数据
     */
    LiveVoucherInfo voucherInfo;

    /**
     * 酒店信息
     */
    OrderDetailModel.OrderHotelInfo hotelInfo;

    TextView orderNumberText;

    TextView orderPriceText;

    TextView hotelEnglishNameText;

    TextView hotelChineseNameText;

    TextView hotelPositionText;

    TextView hotelPhoneText;

    TextView hotelCustomerText;

    TextView liveTimeText;

    TextView bedTypeText;

    TextView roomCountText;

    TextView payTypeEnglishText;

    TextView payTypeChineseText;

    TextView sendVoucherText;

    /**
     * Email passed at launch, handed on unchanged to the send dialog.
     */
    private String mEmailStr;

    @Override
    public int bindLayout() {
        return R.layout.activity_live_voucher;
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    /**
     * 数据获取
     */
    @Override
    public void initData(Bundle bundle) {
        // A missing voucher extra makes initView stop after binding views, and the send button
        // then shows an error toast.
        voucherInfo = (LiveVoucherInfo) bundle.getSerializable("ORDER_RESULT");
        hotelInfo = (OrderDetailModel.OrderHotelInfo) bundle.getSerializable("HOTEL_INFO");
        mEmailStr = bundle.getString("email");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setCenterTextView("入住凭证 (Voucher)");

        orderNumberText = contentView.findViewById(R.id.tv_order_number);
        orderPriceText = contentView.findViewById(R.id.tv_order_price);

        RelativeLayout bottomLayout = contentView.findViewById(R.id.bottom_rl);
        hotelEnglishNameText = contentView.findViewById(R.id.tv_hotel_english_name);
        hotelChineseNameText = contentView.findViewById(R.id.tv_hotel_chinese_name);
        hotelPositionText = contentView.findViewById(R.id.tv_hotel_position);
        hotelPhoneText = contentView.findViewById(R.id.tv_hotel_phone);
        hotelCustomerText = contentView.findViewById(R.id.tv_hotel_customer);
        liveTimeText = contentView.findViewById(R.id.tv_live_time);
        bedTypeText = contentView.findViewById(R.id.tv_bed_type);
        roomCountText = contentView.findViewById(R.id.tv_room_count);
        payTypeEnglishText = contentView.findViewById(R.id.tv_pay_type_english);
        payTypeChineseText = contentView.findViewById(R.id.tv_pay_type_chinese);
        sendVoucherText = contentView.findViewById(R.id.tv_send_voucher);
        // Set before the null check, so the send button still responds, with its error toast, when
        // no voucher was passed.
        sendVoucherText.setOnClickListener(this);

        // With no voucher, every field keeps its layout text.
        if (voucherInfo == null) {
            return;
        }

        UiUtils.showText(orderNumberText, voucherInfo.orderNo);

        // Type 6 hides the bottom bar and shows a zero price instead of the stored amount.
        if (voucherInfo.type == 6) {
            bottomLayout.setVisibility(View.GONE);
            UiUtils.showText(orderPriceText, "¥ " + 0);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            // totalGatheringPrice is in hundredths: 12345 becomes 123.45 and is shown as ¥ 123.45,
            // always with two decimals.
            UiUtils.showText(orderPriceText, "¥ "
                    + CommonUtils.doubleToString(
                    voucherInfo.totalGatheringPrice / 100.0, "0.00"));
        }

        // From here on hotelInfo is dereferenced, so a voucher must arrive together with its hotel
        // info.
        UiUtils.showText(hotelEnglishNameText, hotelInfo.nameEn);
        UiUtils.showText(bedTypeText, voucherInfo.layoutName);
        UiUtils.showText(hotelChineseNameText, hotelInfo.name);
        UiUtils.showText(hotelPositionText, hotelInfo.address);
        UiUtils.showText(hotelPhoneText, hotelInfo.contact);
        // Check-in and check-out millisecond times are shown as two formatted dates joined by ~.
        UiUtils.showText(
                liveTimeText,
                TimeUtils.millis2StringYMR(voucherInfo.checkIn)
                        + "~"
                        + TimeUtils.millis2StringYMR(voucherInfo.checkOut));
        UiUtils.showText(roomCountText, voucherInfo.roomNum);

        hotelCustomerText = (TextView) contentView.findViewById(R.id.tv_hotel_customer);
        hotelCustomerText.setText("");
        // 拼接入住人姓名
        List<OrderDetailModel.CustomerInfo> list = getCustomerInfo();
        int size = list.size();
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < size; i++) {
            buffer.append(list.get(i).name);
            if (i != size - 1) {
                buffer.append("、");
            }
        }
        hotelCustomerText.setText(buffer.toString());
    }

    /**
     * 获取入住人信息数据
     */
    public List<OrderDetailModel.CustomerInfo> getCustomerInfo() {
        // The isEmpty check already covers null; with no voucher or no customer JSON an empty list
        // is returned instead of null.
        if (null != voucherInfo && null != voucherInfo.customerInfo && !TextUtils.isEmpty(voucherInfo.customerInfo)) {
            return JsonUtils.jsonToArrayList(voucherInfo.customerInfo, OrderDetailModel.CustomerInfo.class);
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {
        // Only the send button is handled here.
        switch (view.getId()) {
            case R.id.tv_send_voucher:
                // Both are checked; the dialog also reads voucherInfo.orderNo, so both
                // must be present together.
                if (hotelInfo != null && voucherInfo != null) {
                    SendVoucherInputDialog dialog = new SendVoucherInputDialog(LiveVoucherActivity.this, voucherInfo.orderNo, mEmailStr);
                    dialog.show();
                } else {
                    ToastUtils.showShort("数据错误，无法发送");
                }
                break;
        }
    }

    /**
     * The load callbacks stay empty because this screen has no presenter.
     */
    @Override
    public void showProgress(int op) {

    }

    @Override
    public void onCompleted(int routeIdentify) {

    }

    @Override
    public void onError(Throwable throwable, int routeIdentify) {

    }
}
