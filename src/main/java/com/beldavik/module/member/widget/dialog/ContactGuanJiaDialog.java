/*
 * Dialog with a phone row and a row that copies an account name and offers to open WeChat, in two
 * content variants set up by showGuanJia and showKefu. Setters only store fields; onCreate, which
 * Dialog runs on the first show, reads them to fill texts, hide the phone row and pick the icon,
 * so they must be set before show. onClick serves both rows: it dismisses this dialog, then either
 * opens a CallPhoneDialog whose confirm runs the permission check and dial, or copies text and
 * opens a ConfirmDialog. isHuazhu selects both the icon and the copied text.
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
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.module.explore.event.CallPhoneEvent;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 联系跟进人提示
 *
 */
public class ContactGuanJiaDialog extends Dialog implements View.OnClickListener {
    /**
     * Request code sent with the CALL_PHONE permission request, so the Activity's result callback
     * can tell this request apart.
     */
    public static final int TYPE_PERMISSION_ICON_CALL_PHONE = 1001;
    /**
     * When false, onCreate hides the phone row and the account row's label text.
     */
    private boolean            isShowPhone;
    /**
     * Chooses between the call_phone_kefu_number and call_phone_number templates for the phone row
     * text.
     */
    private boolean            isShowKefu;
    private String             mTitleStr;
    private String             mHintStr;
    /**
     * Shown in the phone row and dialed from it; setPhone replaces it.
     */
    private String             mPhoneNumber="400-000-0000";
    private Context            mContext;
    private String             mHouseStr;
    private String             mCopyStr;
    private String             mCopySubStr;
    /**
     * True selects the 90 dp ic_huazhu icon and copying the fixed account name; false copies the
     * publish_account string resource instead.
     */
    private boolean            isHuazhu;

    public ContactGuanJiaDialog(Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
    }

    /**
     * 拨打电话权限控制
     */
    private void getCallPhonePermission() {
        // Numbers that do not start with 400 get a leading plus: 8612345 becomes +8612345, while
        // 400-000-0000 is kept as it is.
        String dialPhone = mPhoneNumber;
        if (!dialPhone.startsWith("400")) {
            dialPhone = "+" + mPhoneNumber;
        }
        // With permission granted, the dialer opens with a tel: URI of the possibly prefixed
        // number.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            if (!StringUtils.isEmpty(dialPhone)) {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + dialPhone);
                phoneIntent.setData(data);
                mContext.startActivity(phoneIntent);
            }
        } else {
            // The prefixed number is posted on EventBus, then permission is requested with code
            // 1001; the cast requires the context to be an Activity.
            EventBus.getDefault().post(new CallPhoneEvent(dialPhone));
            ((Activity) mContext).requestPermissions(new String[]{ Manifest.permission.CALL_PHONE }, TYPE_PERMISSION_ICON_CALL_PHONE);
        }
    }

    /**
     * 打开微信
     */
    private void getWeChatApi() {
        // Starts WeChat's launcher by explicit component in a new task; if it is not installed,
        // ActivityNotFoundException is caught and a toast is shown.
        try {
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

    public boolean isShowKefu() {
        return isShowKefu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismisses first for either row; the follow-up dialogs are separate windows and still
        // show. The close icon has its own listener, so only the two rows reach this method.
        dismiss();
        if (v.getId() == R.id.call_phone_layout) {
            CallPhoneDialog callPhoneDialog = new CallPhoneDialog(mContext);
            callPhoneDialog.setPhoneData(mPhoneNumber);
            callPhoneDialog.setCallPhoneListener(this::getCallPhonePermission);
            callPhoneDialog.show();
        } else if (v.getId() == R.id.call_house_layout) {
            // Both branches copy text and then show a ConfirmDialog whose yes button only closes
            // and whose no button launches WeChat. They differ in the copied text and in whether
            // the message is a literal or the continue_clip_success resource.
            if (isHuazhu) {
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
                        getWeChatApi();
                    }
                });
                confirmDialog.show();
            } else {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", mContext.getString(R.string.publish_account));
                cm.setPrimaryClip(clip);

                ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
                confirmDialog.setTitle(mContext.getString(R.string.clip_success));
                confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
                confirmDialog.setMessage(R.string.continue_clip_success);
                confirmDialog.setYesOnclickListener(R.string.common_dialog_cancel, null);
                confirmDialog.setNoOnclickListener(R.string.goto_wx, new ConfirmDialog.OnNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        getWeChatApi();
                    }
                });
                confirmDialog.show();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact_guanjia);
        // An outside touch does not close it; the close icon and the back key still do.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_style);

        // isShowKefu only swaps the template; both templates receive mPhoneNumber.
        if (isShowKefu) {
            TextView callPhoneNumberTv = findViewById(R.id.call_phone_number);
            callPhoneNumberTv.setText(mContext.getString(R.string.call_phone_kefu_number, mPhoneNumber));
        } else {
            TextView callPhoneNumberTv = findViewById(R.id.call_phone_number);
            callPhoneNumberTv.setText(mContext.getString(R.string.call_phone_number, mPhoneNumber));
        }

        ImageView closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        TextView titleTv = findViewById(R.id.house_pop_title);
        // A null or empty field leaves the layout's own text, so each setter overrides only what
        // it is given.
        if (!TextUtils.isEmpty(mTitleStr)) {
            titleTv.setText(mTitleStr);
        }

        TextView hintHeadTv = findViewById(R.id.hint_head);
        if (!TextUtils.isEmpty(mHintStr)) {
            hintHeadTv.setText(mHintStr);
        }

        // 拨打电话
        RelativeLayout mCallPhoneLayout = findViewById(R.id.call_phone_layout);
        mCallPhoneLayout.setOnClickListener(this);

        // 公众号相关
        TextView tvHouse = findViewById(R.id.call_house_tv);
        // Visibility depends on isShowPhone alone: showGuanJia sets it false and showKefu sets it
        // true.
        if (!isShowPhone) {
            mCallPhoneLayout.setVisibility(View.GONE);
            tvHouse.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mHouseStr)) {
            tvHouse.setText(mHouseStr);
        }

        TextView tvHouseCopy = findViewById(R.id.call_copy_tv);
        if (!TextUtils.isEmpty(mCopyStr)) {
            tvHouseCopy.setText(mCopyStr);
        }

        TextView tvHouseCopySub = findViewById(R.id.call_copy_sub_tv);
        if (!TextUtils.isEmpty(mCopySubStr)) {
            tvHouseCopySub.setText(mCopySubStr);
        }

        ImageView ivHouse = findViewById(R.id.call_house_iv);
        RelativeLayout.LayoutParams callIvParams = (RelativeLayout.LayoutParams) ivHouse.getLayoutParams();
        // With isHuazhu the icon is fixed at 90 dp square with ic_huazhu; otherwise it wraps the
        // ic_huaxiaozhu_guanjia drawable.
        if (isHuazhu) {
            callIvParams.width = callIvParams.height = SizeUtils.dp2px(90);
            ivHouse.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_huazhu));

        } else {
            callIvParams.width = callIvParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            ivHouse.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_huaxiaozhu_guanjia));
        }
        ivHouse.setLayoutParams(callIvParams);

        View callHouseLayout = findViewById(R.id.call_house_layout);
        callHouseLayout.setOnClickListener(this);
    }

    /**
     * The int setters resolve a string resource at call time and store it; the String overloads
     * further down store the value as given.
     */
    public void setCopy(int id) {
        mCopyStr = mContext.getResources().getText(id).toString();
    }

    public void setCopySub(int id) {
        mCopySubStr = mContext.getResources().getText(id).toString();
    }

    public void setHint(int id) {
        mHintStr = mContext.getResources().getText(id).toString();
    }

    public void setHouse(int id) {
        mHouseStr = mContext.getResources().getText(id).toString();
    }

    public void setHuazhu(boolean isHuazhu) {
        this.isHuazhu = isHuazhu;
    }

    public void setPhone(String number) {
        this.mPhoneNumber = number;
    }

    public void setPhoneState(boolean show) {
        isShowPhone = show;
    }

    public void setShowKefu(boolean showKefu) {
        isShowKefu = showKefu;
    }

    @Override
    public void setTitle(int id) {
        mTitleStr = mContext.getResources().getText(id).toString();
    }

    /**
     * Sets up the variant without the phone row and with the non-Huazhu copy texts, then shows. It
     * leaves isShowKefu and mHouseStr as they were. Views are filled only when the dialog is first
     * created, so calling it on an instance that was already shown does not change the texts.
     */
    public void showGuanJia() {
        setTitle(R.string.call_guanjia);
        setHint(R.string.call_guanjia_hint);
        setPhoneState(false);
        setHuazhu(false);
        setCopy(R.string.call_hotel_copy_huaxiaozu);
        setCopySub(R.string.call_house_copy_sub_add);

        show();
    }

    /**
     * Sets up the variant with the phone row, the kefu number template, the Huazhu icon and
     * copying the fixed account name, then shows.
     */
    public void showKefu() {
        setTitle(R.string.call_hot);
        setHint(R.string.call_hint_two);
        setPhoneState(true);
        setHuazhu(true);
        setShowKefu(true);
        setHouse(R.string.call_hint_house_two_follow);
        setCopy(R.string.call_follow_huazhu_copy);
        setCopySub(R.string.call_follow_huazhu_copy_sub);
        show();
    }

    public void setCopy(String str) {
        mCopyStr = str;
    }

    public void setCopySub(String str) {
        mCopySubStr = str;
    }

    public void setHint(String str) {
        mHintStr = str;
    }

    public void setHouse(String str) {
        mHouseStr = str;
    }

    public void setTitle(String str) {
        mTitleStr = str;
    }

}
