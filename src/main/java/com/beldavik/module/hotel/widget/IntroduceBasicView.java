/*
 * Shows a hotel's basic facts (opening and renovation dates, room count, contact number, check-in
 * and check-out limits) and lets the user dial the contact number. The constructors inflate the
 * layout and bind the call area's click handler. setData then stores the bean, works out whether
 * the hotel's country matches the country from the current city manager, and fills the text views.
 * A tap on the call area opens a confirm dialog; on confirmation it passes the stored contact and
 * the country flag to getCallPhonePermission, so setData must have run before the first tap.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.CurrentCityManager;
import com.beldavik.util.StringUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class IntroduceBasicView extends LinearLayout {

    private Context mContext;
    private TextView mOpenTv;
    private TextView mDecorTv;
    private TextView mCountTv;
    private TextView mPhoneTv;
    private RelativeLayout mCallIv;
    private HotelDetailBean mHotelBean;
    /**
     * True when the hotel's country name equals the current country. It is left unchanged when the
     * bean has no country name, so it can keep the value from an earlier setData call.
     */
    private boolean isSameLoc;

    public IntroduceBasicView(Context context) {
        this(context, null);
    }

    public IntroduceBasicView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IntroduceBasicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Lets CommonUtils.handleLocPhone turn the raw contact into a number using the same-country
     * flag, and opens the dialer only when that result is not empty. ACTION_DIAL fills in the
     * dialer without placing the call itself.
     */
    private void getCallPhonePermission(String phone) {

        String finalNumber = CommonUtils.handleLocPhone(isSameLoc, phone);

        if (!StringUtils.isEmpty(finalNumber)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + finalNumber));
            mContext.startActivity(intent);
        }
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_hotel_base_info, this, true);

        mOpenTv = (TextView) findViewById(R.id.tv_open);
        mDecorTv = (TextView) findViewById(R.id.tv_decoration);
        mCountTv = (TextView) findViewById(R.id.tv_room_count);
        mPhoneTv = (TextView) findViewById(R.id.hotel_phone_tv);
        mCallIv = (RelativeLayout) findViewById(R.id.call_rl);
        // The handler reads mHotelBean when it is tapped, not when it is bound, so it always shows
        // and dials the contact from the latest setData.
        mCallIv.setOnClickListener(v -> {
            ConfirmDialog dialog  = new ConfirmDialog(mContext);
            dialog.setMessage(mHotelBean.hotelVO.hotelInfo.contact);
            dialog.setYesOnclickListener("取消", () ->dialog.dismiss());
            dialog.setNoOnclickListener("呼叫", () -> {
                dialog.dismiss();
                getCallPhonePermission(mHotelBean.hotelVO.hotelInfo.contact);
            });
            dialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mCheckInTv = (TextView) findViewById(R.id.tv_intro_check_in);
        mCheckOutTv = (TextView) findViewById(R.id.tv_intro_check_out);
    }

    private TextView mCheckInTv, mCheckOutTv;

    public void setData(HotelDetailBean data) {
        mHotelBean = data;

        if (null != data) {
            HotelDetailBean.HotelVO vo = data.hotelVO;
            if (null != vo) {
                HotelDetailBean.HotelInfo info = vo.hotelInfo;
                if (null != info) {
                    String countryName = info.countryName;
                    if (!TextUtils.isEmpty(countryName)) {
                        isSameLoc = countryName.equals(CurrentCityManager.getInstance().getCountryName());
                    }
                }
            }
        }

        // The opening and renovation lines are written only when their dates are non-empty;
        // otherwise the views keep whatever text they already had.
        if (!TextUtils.isEmpty(data.hotelVO.hotelInfo.openDate)) {
            UiUtils.showText(mOpenTv, String.format(mContext.getResources().getString(R.string.follow_start_business), data.hotelVO.hotelInfo.openDate));
        }

        if (!TextUtils.isEmpty(data.hotelVO.hotelInfo.decorationDate)) {
            UiUtils.showText(mDecorTv, String.format(mContext.getResources().getString(R.string.follow_decoration), data.hotelVO.hotelInfo.decorationDate));
        }

        // Room count and contact are shown unconditionally. Concatenating with an empty string
        // turns each value into a String for the format call and the view.
        UiUtils.showText(mCountTv, String.format(mContext.getResources().getString(R.string.follow_room_count), data.hotelVO.hotelInfo.scale + ""));
        UiUtils.showText(mPhoneTv, data.hotelVO.hotelInfo.contact + "");

        UiUtils.showText(mCheckInTv, String.format("入住：%s之后", data.hotelCheckInLimitTime));
        UiUtils.showText(mCheckOutTv, String.format("退房：%s之前", data.hotelCheckOutLimitTime));
    }
}
