/*
 * Builds a contact dialog that can offer a hotline number and a copyable account name, then routes
 * taps either to a dial flow or to a copy-then-open-WeChat flow. Callers set the title, hint,
 * texts, phone number and flags through the setters or the two show presets. onCreate reads those
 * fields once, when the dialog is first shown, and binds them to the layout. A tap on the phone
 * row opens CallPhoneDialog, whose callback checks the CALL_PHONE permission before dialing; a tap
 * on the house row copies text to the clipboard and opens a ConfirmDialog whose button launches
 * WeChat.
 */
package com.beldavik.module.explore.widget.dialog;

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
import com.beldavik.module.member.widget.dialog.CallPhoneDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 拨打全国热线电话以及获取房东微信
 */

public class CallHotelDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for resources, system services and starting activities; when call permission is missing
     * it is also cast to Activity to request that permission.
     */
    private Context mContext;
    private String mTitleStr;       //标题
    private String mHintStr;        //描述信息
    private String mHouseStr;       //关注文案
    private String mCopyStr;        //复制内容
    private String mCopySubStr;     //复制提示
    /**
     * Defaults to false, so the phone row and its follow text stay hidden unless
     * setPhoneState(true) is called before the first show.
     */
    private boolean isShowPhone;    //显示电话
    /**
     * Selects both the image size and drawable in onCreate and which text the copy row puts on the
     * clipboard in onClick.
     */
    private boolean isHuazhu;       //是否是花猪数据
    private boolean isShowKefu;     //是否显示客服热线的区别
    private boolean isShowInHotel;  //是否在酒店详情页展示，用于埋点

    /**
     * Passed to CommonUtils.handleLocPhone, which turns the stored number into the one that is
     * dialed.
     */
    private boolean isSameLoc;

    /**
     * Shown in the phone row and dialed; it keeps this default unless setPhone replaces it.
     */
    private String mPhoneNumber = "400-000-0000";    //电话号码

    /**
     * 跳转权限码
     */
    public static final int TYPE_PERMISSION_ICON_CALL_PHONE = 1001;

    public CallHotelDialog(Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_callhouse_type);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_style);

        // The kefu flag only switches which format string wraps the same mPhoneNumber.
        if (isShowKefu) {
            TextView phoneNumber = findViewById(R.id.call_phone_number);
            phoneNumber.setText(mContext.getString(R.string.call_phone_kefu_number, mPhoneNumber));
        } else {
            TextView phoneNumber = findViewById(R.id.call_phone_number);
            phoneNumber.setText(mContext.getString(R.string.call_phone_number, mPhoneNumber));
        }

        ImageView closeIV = findViewById(R.id.close_iv);
        closeIV.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The title, hint, house and copy texts keep their layout defaults whenever the matching
        // field is null or empty.
        TextView tv = findViewById(R.id.house_pop_title);
        if (!TextUtils.isEmpty(mTitleStr)) {
            tv.setText(mTitleStr);
        }

        TextView hintHead = findViewById(R.id.hint_head);
        if (!TextUtils.isEmpty(mHintStr)) {
            hintHead.setText(mHintStr);
        }
        RelativeLayout phoneLayout = findViewById(R.id.call_phone_layout);
        phoneLayout.setOnClickListener(this);

        TextView houseTv = findViewById(R.id.call_house_tv);

        //如果不显示电话，将相关的联系人等信息隐藏掉
        if (!isShowPhone) {
            phoneLayout.setVisibility(View.GONE);
            houseTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mHouseStr)) {
            houseTv.setText(mHouseStr);
        }


        TextView copyTv = findViewById(R.id.call_copy_tv);
        if (!TextUtils.isEmpty(mCopyStr)) {
            copyTv.setText(mCopyStr);
        }

        TextView copySubTv = findViewById(R.id.call_copy_sub_tv);
        if (!TextUtils.isEmpty(mCopySubStr)) {
            copySubTv.setText(mCopySubStr);
        }

        ImageView houseIv = findViewById(R.id.call_house_iv);

        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) houseIv.getLayoutParams();
        // The huazhu case uses a fixed 90dp square, converted to pixels by SizeUtils, for the
        // ic_huazhu image; otherwise the view sizes itself to its own content.
        if (isHuazhu) {
            llp.height = SizeUtils.dp2px(90);
            llp.width = SizeUtils.dp2px(90);
            houseIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_huazhu));
        } else {
            llp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            llp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            houseIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_huaxiaozhu_guanjia));
        }
        houseIv.setLayoutParams(llp);
        findViewById(R.id.call_house_layout).setOnClickListener(this);
    }

    /**
     * The int overloads resolve a string resource immediately, so the resource must exist; the
     * String overloads store the value as given, including null.
     */
    public void setCopy(int copy) {
        mCopyStr = mContext.getResources().getText(copy).toString();
    }

    public void setCopySub(int copySub) {
        mCopySubStr = mContext.getResources().getText(copySub).toString();
    }

    public void setHint(int hint) {
        mHintStr = mContext.getResources().getText(hint).toString();
    }

    public void setHouse(int house) {
        mHouseStr = mContext.getResources().getText(house).toString();
    }

    public void setCopy(String copy) {
        mCopyStr = copy;
    }

    public void setCopySub(String copySub) {
        mCopySubStr = copySub;
    }

    public void setHint(String hint) {
        mHintStr = hint;
    }

    public void setHouse(String house) {
        mHouseStr = house;
    }

    public void setHuazhu(boolean huazhu) {
        isHuazhu = huazhu;
    }

    public void setPhone(String phone) {
        mPhoneNumber = phone;
    }

    public void setPhoneState(boolean phone) {
        isShowPhone = phone;
    }

    public void setSameLoc(boolean sameLoc) {
        isSameLoc = sameLoc;
    }

    /**
     * Overrides Dialog.setTitle so the text goes to the custom title view instead of the window
     * title; it only takes effect in onCreate.
     */
    @Override
    public void setTitle(int stringId) {
        mTitleStr = mContext.getResources().getText(stringId).toString();
    }

    public void setTitle(String title){
        mTitleStr = title;
    }

    /**
     * Preset for the caretaker mode: hides the phone row and selects the non-huazhu image and copy
     * branch, then shows. Fields it does not set, such as mHouseStr and isShowKefu, keep their
     * earlier values. Because onCreate runs only on the first show, calling a preset on an
     * instance that was already shown does not rebind the views.
     */
    public void showGuanJia() {
        this.setTitle(R.string.call_guanjia);
        this.setHint(R.string.call_guanjia_hint);
        this.setPhoneState(false);
        this.setHuazhu(false);
        this.setCopy(R.string.call_house_copy_huaxiaozu);
        this.setCopySub(R.string.call_house_copy_sub_add);
        this.show();
    }

    /**
     * Preset for the hotline mode: shows the phone row with the kefu number format and selects the
     * huazhu image and copy branch before showing.
     */
    public void showKefu() {
        this.setTitle(R.string.call_hot);
        this.setHint(R.string.call_hint_two);
        this.setPhoneState(true);
        this.setHuazhu(true);
        this.setShowKefu(true);
        this.setHouse(R.string.call_hint_house_two_follow);
        this.setCopy(R.string.call_follow_huazhu_copy);
        this.setCopySub(R.string.call_follow_huazhu_copy_sub);
        this.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismisses first on every tap, so the follow-up dialogs replace this one rather than
        // stack on top of it.
        dismiss();
        int i = v.getId();
        if (i == R.id.call_phone_layout) {
            if (isShowInHotel) {
                SenCheUtils.appClickCustomize("酒店详情_联系我们浮层_点击酒店电话");
            }
            CallPhoneDialog callDialog = new CallPhoneDialog(mContext);
            callDialog.setPhoneData(mPhoneNumber);
            // Dialing is deferred until the confirmation callback of CallPhoneDialog runs.
            callDialog.setCallPhoneListener(this::getCallPhonePermission);
            callDialog.show();
        } else if (i == R.id.call_house_layout) {
            // In the huazhu branch a fixed account name is copied and described by a literal
            // message; otherwise the publish_account string resource is copied and the message
            // comes from a resource.
            if (isHuazhu) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", "demo-account-01");
                clipboard.setPrimaryClip(clip);

                final ConfirmDialog dialog = new ConfirmDialog(mContext);
                dialog.setTitle(mContext.getString(R.string.clip_success));
                dialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
                dialog.setMessage("花筑旅行公众号“demo-account-01”已复制成功，您可以在微信中直接粘贴搜索");
                // The cancel button gets no listener; only the goto_wx button acts, by launching
                // WeChat.
                dialog.setYesOnclickListener(R.string.common_dialog_cancel, null);
                dialog.setNoOnclickListener(R.string.goto_wx, new ConfirmDialog.OnNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        getWeChatApi();
                    }
                });
                dialog.show();
            } else {
                if (isShowInHotel) {
                    SenCheUtils.appClickCustomize("酒店详情_联系我们浮层_点击复制微信");
                }
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", mContext.getString(R.string.publish_account));
                clipboard.setPrimaryClip(clip);

                final ConfirmDialog dialog = new ConfirmDialog(mContext);
                dialog.setTitle(mContext.getString(R.string.clip_success));
                dialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
                dialog.setMessage(R.string.continue_clip_success);
                dialog.setYesOnclickListener(R.string.common_dialog_cancel, null);
                dialog.setNoOnclickListener(R.string.goto_wx, new ConfirmDialog.OnNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        getWeChatApi();
                    }
                });
                dialog.show();
            }
        }
        // Reports the click to analytics for every id, including ids that match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 跳转打电话页面
     */
    private void getCallPhonePermission() {
        //跳转到拨打电话页面
        String phone = mPhoneNumber;
        // With permission granted and a non-empty number, this opens the dialer prefilled with the
        // adjusted number. ACTION_DIAL only fills in the number, so the user still confirms the
        // call. An empty number does nothing.
        int hasCallPermission = ContextCompat.checkSelfPermission(mContext,
                android.Manifest.permission.CALL_PHONE);
        if (hasCallPermission == PackageManager.PERMISSION_GRANTED) {
            if (!StringUtils.isEmpty(phone)) {
                String receivePhone = CommonUtils.handleLocPhone(isSameLoc, phone);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + receivePhone));
                mContext.startActivity(intent);
            }
        } else {
            // Without permission, the number is posted to any EventBus subscriber and the
            // permission request is sent. Its result returns to the Activity's
            // onRequestPermissionsResult with TYPE_PERMISSION_ICON_CALL_PHONE. The cast throws
            // ClassCastException if mContext is not an Activity.
            EventBus.getDefault().post(new CallPhoneEvent(phone));
            // 没有授权，申请授权
            ((Activity) mContext).requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE},
                    TYPE_PERMISSION_ICON_CALL_PHONE);
        }
    }

    /**
     * 打开微信界面
     */
    private void getWeChatApi() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            // Targets WeChat's launcher activity through an explicit component;
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showShort("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    public boolean isShowKefu() {
        return isShowKefu;
    }

    public void setShowKefu(boolean showKefu) {
        isShowKefu = showKefu;
    }

    /**
     * Only turns on the analytics events for the phone and copy taps; it changes nothing on
     * screen.
     */
    public void setShowInHotel(boolean isShowInHotel) {
        this.isShowInHotel = isShowInHotel;
    }
}
