/*
 * Shows a hotel's contact number and, through a confirm dialog, opens the phone dialer with it.
 * setData stores the bean and fills in the number text. The same-country flag comes from outside
 * through setIsSameLoc, not from the bean. Both values are read only when the call area is tapped,
 * so they should be set before then.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class IntroduceCallView extends LinearLayout {

    private Context mContext;
    private TextView mPhoneTv;
    private RelativeLayout mCallIv;
    private HotelDetailBean mHotelBean;
    /**
     * Package-visible, so code in the same package can set it directly as well as through
     * setIsSameLoc. It stays false until set.
     */
    boolean isSameLoc;

    public IntroduceCallView(Context context) {
        this(context, null);
    }

    public IntroduceCallView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IntroduceCallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Dials only when CommonUtils.handleLocPhone returns a non-empty number for the stored country
     * flag. ACTION_DIAL opens the dialer pre-filled without calling.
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
        LayoutInflater.from(mContext).inflate(R.layout.view_hotel_call_info, this, true);

        mPhoneTv = (TextView) findViewById(R.id.hotel_phone_tv);
        mCallIv = (RelativeLayout) findViewById(R.id.call_rl);
        mCallIv.setOnClickListener(v -> {
            ConfirmDialog dialog  = new ConfirmDialog(mContext);
            dialog.setMessage(mHotelBean.hotelVO.hotelInfo.contact);
            // Cancel only closes the dialog; the call button closes it first and then starts the
            // dialer.
            dialog.setYesOnclickListener("取消", () ->dialog.dismiss());
            dialog.setNoOnclickListener("呼叫", () -> {
                dialog.dismiss();
                getCallPhonePermission(mHotelBean.hotelVO.hotelInfo.contact);
            });
            dialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setData(HotelDetailBean data) {
        mHotelBean = data;
        UiUtils.showText(mPhoneTv, data.hotelVO.hotelInfo.contact + "");
    }

    public void setIsSameLoc(boolean sameLoc) {
        isSameLoc = sameLoc;
    }
}
