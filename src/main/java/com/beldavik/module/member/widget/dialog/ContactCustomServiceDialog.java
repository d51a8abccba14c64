/*
 * Bottom dialog with three ways to make contact: the hotel phone, a fixed customer-service number,
 * and copying an account name with an offer to open WeChat. Views and click handlers are built in
 * the constructor, so setData can fill the hotel row at once and then show the dialog. Both phone
 * rows go through callPhone, which shows a CallPhoneDialog whose confirm action runs the
 * permission check and the dial. setSameLoc must be called before that confirm for its flag to
 * reach the number formatting.
 */
package com.beldavik.module.member.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.module.explore.event.CallPhoneEvent;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 联系客服弹框
 */
public class ContactCustomServiceDialog extends Dialog {
    /**
     * Request code sent with the CALL_PHONE permission request, so the Activity's result callback
     * can tell this request apart.
     */
    public static final int TYPE_PERMISSION_ICON_CALL_PHONE = 1001;
    private TextView        mHotelPhoneTv;
    private TextView        mCustomServicePhoneTv;
    /**
     * Shown in the service row and dialed from it; no setter changes it, so it keeps this value.
     */
    private String          mPhoneNumber="400-000-0000";
    /**
     * Empty until setData runs; tapping the hotel row before that passes an empty number, which
     * the granted branch then skips.
     */
    private String          mHotelPhone="";
    private Context         mContext;
    /**
     * Passed to CommonUtils.handleLocPhone when the dial URI is built; false until setSameLoc is
     * called.
     */
    private boolean         isSameLoc; //是否是同一城市

    public ContactCustomServiceDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;

        initView();
    }

    /**
     * 关注公众号
     */
    private void attentionPublicCode() {
        // Copies the fixed account name as plain text, then shows a ConfirmDialog whose yes button
        // only closes and whose no button logs an analytics click and launches WeChat.
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", "example-account");
        cm.setPrimaryClip(clip);
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.setTitle(mContext.getString(R.string.clip_success));
        confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        confirmDialog.setMessage("示例公众号“example-account”已复制成功，您可以在微信中直接粘贴搜索");
        confirmDialog.setYesOnclickListener(R.string.common_dialog_cancel, null);
        confirmDialog.setNoOnclickListener(R.string.goto_wx, new ConfirmDialog.OnNoOnclickListener() {
            @Override
            public void onNoClick() {
                SensorsUtils.appClick("订单详情", "点击前往微信");
                getWeChatApi();
            }
        });
        confirmDialog.show();
    }

    /**
     * 拨号事件
     */
    private void callPhone(String phone) {
        // Dialing waits for the user: only the CallPhoneDialog's confirm runs the permission
        // check, with the same number.
        CallPhoneDialog callPhoneDialog = new CallPhoneDialog(mContext);
        callPhoneDialog.setPhoneData(phone);
        callPhoneDialog.setCallPhoneListener(() -> getCallPhonePermission(phone));
        callPhoneDialog.show();
    }

    /**
     * 拨打电话权限控制
     */
    private void getCallPhonePermission(String phone) {
        // With permission granted, an empty number is skipped; otherwise the number goes through
        // handleLocPhone and opens the dialer with a tel: URI.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            if (!StringUtils.isEmpty(phone)) {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + CommonUtils.handleLocPhone(isSameLoc, phone));
                phoneIntent.setData(data);
                mContext.startActivity(phoneIntent);
            }
        } else {
            // Without permission, the number is posted on the default EventBus before the request,
            // and the request goes through the context cast to Activity, so the context must be an
            // Activity here.
            EventBus.getDefault().post(new CallPhoneEvent(phone));
            ((Activity) mContext).requestPermissions(new String[]{ Manifest.permission.CALL_PHONE }, TYPE_PERMISSION_ICON_CALL_PHONE);
        }
    }

    /**
     * 打开微信
     */
    private void getWeChatApi() {
        try {
            // Starts WeChat's launcher by explicit component in a new task; if it is not
            // installed, startActivity throws ActivityNotFoundException and a toast is shown
            // instead.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    private void initView() {
        setContentView(R.layout.dialog_contact_custom_service_layout);

        setCancelable(false);
        // setCanceledOnTouchOutside(true) also turns cancelable back on, so after these two calls
        // both the back key and an outside touch close the dialog.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.pop_bottom_anim);

        findViewById(R.id.close_iv).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mHotelPhoneTv = findViewById(R.id.hotel_phone_tv);
        mCustomServicePhoneTv = findViewById(R.id.custom_service_phone_tv);
        mCustomServicePhoneTv.setText("客服电话：" + mPhoneNumber);

        // Each row starts its follow-up before dismissing; the follow-up dialogs are separate
        // windows on mContext and still appear after this one closes.
        findViewById(R.id.hotel_phone_rl).setOnClickListener(v -> {
            callPhone(mHotelPhone);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.custom_service_phone_rl).setOnClickListener(v -> {
            callPhone(mPhoneNumber);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.attention_public_code_rl).setOnClickListener(v -> {
            SensorsUtils.appClick("订单详情", "复制公众号");
            attentionPublicCode();
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Stores the number for the hotel row, puts it into the follow_telephone text and shows the
     * dialog; this is the call that makes it visible.
     */
    public void setData(String hotelPhone) {
        mHotelPhone = hotelPhone;
        mHotelPhoneTv.setText(String.format(mContext.getString(R.string.follow_telephone), hotelPhone));
        show();
    }

    public void setSameLoc(boolean isSameLoc) {
        this.isSameLoc = isSameLoc;
    }
}
