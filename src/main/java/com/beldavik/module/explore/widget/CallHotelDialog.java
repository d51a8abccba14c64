/*
 * Presents a contact dialog with two actions: calling a phone number, or copying an account name
 * to the clipboard and jumping to WeChat. Callers set the texts, number and flags through the
 * setters, or use showGuanJia or showKefu, which apply a preset and call show. onCreate copies
 * these values into the views once, so they must be set before the first show. A click on either
 * action dismisses this dialog and opens a ConfirmDialog. Confirming the call goes through
 * getCallPhonePermission, which dials at once or requests CALL_PHONE; confirming the copy launches
 * WeChat through getWeChatApi.
 */
package com.beldavik.module.explore.widget;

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
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.module.explore.event.CallPhoneEvent;
import com.beldavik.util.StringUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

public class CallHotelDialog extends Dialog implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions. The hosting Activity's permission result carries
     * it back, so the result can be matched to this call request.
     */
    public static final int TYPE_PERMISSION_ICON_CALL_PHONE = 0x3e9;//调取拨打电话权限
    private String titleStr;
    private String hintStr;
    private String houseStr;
    private String copyStr;
    private String copySubStr;
    /**
     * When false, onCreate hides both the call action and the house text.
     */
    private boolean isShowPhone;
    /**
     * Chooses the icon drawable in onCreate and which account text onClick copies.
     */
    private boolean isHuazhu;
    /**
     * Chooses which format string wraps phoneNumber in the call line. It is package-private and is
     * also set through setShowKefu.
     */
    boolean isShowKefu;
    private Context mContext;
    private TextView title;
    private TextView hint_head;
    private RelativeLayout call_phone_layout;
    private TextView call_house_tv;
    private TextView call_copy_tv;
    private TextView call_copy_sub_tv;
    private ImageView call_house_iv;
    /**
     * Default number to show and dial unless setPhone replaces it.
     */
    private String phoneNumber = "400-000-0000";

    public CallHotelDialog(Context context) {
        super(context, R.style.TransDialogStyle);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_callhouse_type);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;//隐藏底部按钮
        window.setAttributes(layoutParams);

        // Both branches insert phoneNumber into a format string; only the string resource differs.
        if (isShowKefu){
            TextView call_phone_number = (TextView) findViewById(R.id.call_phone_number);
            call_phone_number.setText(mContext.getString(R.string.call_phone_kefu_number, phoneNumber));
        }
        else {
            TextView call_phone_number = (TextView) findViewById(R.id.call_phone_number);
            call_phone_number.setText(mContext.getString(R.string.call_phone_number,phoneNumber));
        }

        ImageView close_iv = (ImageView) findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallHotelDialog.this.dismiss();
            }
        });

        title = (TextView) findViewById(R.id.house_pop_title);
        // Each text view keeps its layout text when the matching string is null or empty.
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }
        hint_head = (TextView) findViewById(R.id.hint_head);
        if (!TextUtils.isEmpty(hintStr)) {
            hint_head.setText(hintStr);
        }

        call_phone_layout = (RelativeLayout) findViewById(R.id.call_phone_layout);
        call_phone_layout.setOnClickListener(this);

        call_house_tv = (TextView) findViewById(R.id.call_house_tv);
        // Hiding call_phone_layout also removes its click target, leaving only the copy action.
        if (!isShowPhone) {
            call_phone_layout.setVisibility(View.GONE);
            call_house_tv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(houseStr)) {
            call_house_tv.setText(houseStr);
        }

        call_copy_tv = (TextView) findViewById(R.id.call_copy_tv);
        if (!TextUtils.isEmpty(copyStr)) {
            call_copy_tv.setText(copyStr);
        }

        call_copy_sub_tv = (TextView) findViewById(R.id.call_copy_sub_tv);
        if (!TextUtils.isEmpty(copySubStr)) {
            call_copy_sub_tv.setText(copySubStr);
        }

        call_house_iv = (ImageView) findViewById(R.id.call_house_iv);
        if (isHuazhu) {
            call_house_iv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.huazhu));
        } else {
            call_house_iv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.huaxiaozhu));
        }

        // Both clickable areas share this dialog's onClick, which tells them apart by view id.
        findViewById(R.id.call_house_layout).setOnClickListener(this);
    }


    public boolean isShowKefu() {
        return isShowKefu;
    }

    public void setShowKefu(boolean showKefu) {
        isShowKefu = showKefu;
    }

    /**
     * Overrides Dialog.setTitle to store the resolved text for the custom title view instead of
     * setting the window title. Like the other int setters, it resolves the resource right away
     * through mContext.
     */
    @Override
    public void setTitle(int titleId) {
        titleStr = mContext.getResources().getText(titleId).toString();
    }

    public void setTitle(String title) {
        titleStr = title;
    }

    public void setHint(int hintId) {
        hintStr = mContext.getResources().getText(hintId).toString();
    }

    public void setHint(String hint) {
        hintStr = hint;
    }


    public void setHouse(int houseId) {
        houseStr = mContext.getResources().getText(houseId).toString();
    }

    /**
     * The number is read in onCreate for the text and again when a call is confirmed. Setting it
     * after creation therefore changes the dialed number but not the shown one.
     */
    public void setPhone(String phone) {
        phoneNumber = phone;
    }

    public void setHouse(String house) {
        houseStr = house;
    }


    public void setCopy(int copyId) {
        copyStr = mContext.getResources().getText(copyId).toString();
    }

    public void setCopy(String copy) {
        copyStr = copy;
    }


    public void setCopySub(int copyId) {
        copySubStr = mContext.getResources().getText(copyId).toString();
    }

    public void setCopySub(String copySub) {
        copySubStr = copySub;
    }

    public void setPhoneState(boolean state) {
        isShowPhone = state;
    }

    public void setHuazhu(boolean state) {
        isHuazhu = state;
    }

    /**
     * Dismisses first, then opens a ConfirmDialog on mContext for whichever area was tapped. Any
     * other view id only dismisses.
     */
    public void onClick(View v) {
        dismiss();

        if (v.getId() == R.id.call_phone_layout) {
           ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.setTitle(R.string.tip);
           dialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
            dialog.setMessage(mContext.getString(R.string.confirm_call_phone, phoneNumber));
            // The listener registered through setNoOnclickListener, labelled with the submit
            // string, is the one that starts the call. The cancel-labelled button has no listener.
            dialog.setYesOnclickListener(R.string.common_dialog_cancel, null);
            dialog.setNoOnclickListener(R.string.common_dialog_submit, new ConfirmDialog.OnNoOnclickListener() {
                @Override
                public void onNoClick() {
                   getCallPhonePermission();
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.call_house_layout) {
            // Both branches copy text to the clipboard under the label Label and offer the same
            // go-to-WeChat button. They differ only in the copied text and the message.
            if (isHuazhu) {
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", "example-account");
                clipboardManager.setPrimaryClip(clipData);

                ConfirmDialog dialog = new ConfirmDialog(mContext);
                dialog.setTitle(mContext.getString(R.string.clip_success));
                dialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
                dialog.setMessage("示例旅行公众号“example-account”已复制成功，您可以在微信中直接粘贴搜索");
                dialog.setYesOnclickListener(R.string.common_dialog_cancel, null);
                dialog.setNoOnclickListener(R.string.goto_wx, new ConfirmDialog.OnNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        getWeChatApi();
                    }
                });
                dialog.show();
            } else {
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", mContext.getString(R.string.publish_account));
                clipboardManager.setPrimaryClip(clipData);
                ConfirmDialog dialog = new ConfirmDialog(mContext);
                dialog.setTitle(mContext.getString(R.string.clip_success));
                dialog.setConfirmLayoutBack(R.drawable.bg_d1f8f8f8_all_shape_corner_14);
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
    }

    private void getCallPhonePermission(){
        // A number starting with 400 is dialed as given, so 400-000-0000 stays unchanged. Any
        // other number gets a plus sign in front, so 85212345678 becomes +85212345678.
        String tempPhoneNumber = phoneNumber;//默认为400电话号码

        if (!phoneNumber.startsWith("400")){//非400号码前加“+”
            tempPhoneNumber = "+" + phoneNumber;
        }

        // From API 23, CALL_PHONE is a runtime permission, so it is checked before dialing. Below
        // that it is granted at install, and the call starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果 API level 是大于等于 23(Android 6.0) 时
            if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){//判断是否有拨打电话权限
                if (!StringUtils.isEmpty(tempPhoneNumber)){//拨打电话
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + tempPhoneNumber));
                    mContext.startActivity(intent);
                }
            }else {
                // The dialog cannot receive the permission result, so the number is posted on the
                // default EventBus before the request. mContext must be an Activity on this path.
                EventBus.getDefault().post(new CallPhoneEvent(tempPhoneNumber));//通知当前要拨打的号码
                ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.CALL_PHONE},TYPE_PERMISSION_ICON_CALL_PHONE);
            }
        }else {
            if (!StringUtils.isEmpty(tempPhoneNumber)){//拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + tempPhoneNumber));
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Starts the launcher activity of the app with package com.tencent.mm in a new task. If that
     * activity is not installed, startActivity throws ActivityNotFoundException and a toast is
     * shown instead.
     */
    private void getWeChatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }


    /**
     * Preset without a call action; it leaves the house text and isShowKefu at their current
     * values, then shows the dialog.
     */
    public void showGuanJia() {
        setTitle(R.string.call_guanjia);
        setHint(R.string.call_guanjia_hint);
        setPhoneState(false);
        setHuazhu(false);
        setCopy(R.string.call_house_copy_huaxiaozu);
        setCopySub(R.string.call_house_copy_sub_add);
        show();
    }

    /**
     * Preset with the call action visible and the kefu format string for the number line; it then
     * shows the dialog.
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

}
