/*
 * Shows a centred popup listing room WiFi entries and lets the user copy them to the clipboard.
 * setWifiData loads the header image, sizes the list, fills the adapter and then shows the dialog.
 * A row's copy action copies only that entry's password and shows a toast. The confirm button
 * copies every entry as formatted text and opens a second dialog that can launch an external
 * messaging app.
 */
package com.beldavik.module.hi.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.HiRoomServiceBean;
import com.beldavik.module.hi.adapter.RoomWifiAdapter;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.ConfirmDialog;

public class HiWifiDialog extends Dialog {
    private RecyclerView mRoomWifiRv;
    private RoomWifiAdapter mRoomWifiAdapter;
    private ImageView mHiTopBgIv;
    /**
     * Optional; when it is null, the confirm button still copies and prompts, but nothing is
     * notified.
     */
    private OnHiWifiClickListener mOnHiWifiClickListener;


    public HiWifiDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);

        initView();
    }


    private void initView() {
        setContentView(R.layout.dialog_hi_wifi);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_style);
        mRoomWifiRv = findViewById(R.id.rv_room_wifi);
        mHiTopBgIv = findViewById(R.id.iv_head_bg);
        // Dismisses this dialog first, then copies the full WiFi text, then calls onConfirm.
        findViewById(R.id.tv_hi_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                showCopyClip(getWiFiInfo(), true);
                if (mOnHiWifiClickListener != null) {
                    mOnHiWifiClickListener.onConfirm();
                }
            }
        });
        findViewById(R.id.iv_hi_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRoomWifiAdapter = new RoomWifiAdapter();
        mRoomWifiAdapter.setOnRoomWifiClickListener(new RoomWifiAdapter.OnRoomWifiClickListener() {
            @Override
            public void onCopy(int index) {
                // index comes from the adapter, so it is assumed to be a valid position in its
                // current data list.
                showCopyClip(mRoomWifiAdapter.getDataList().get(index).password, false);
            }
        });
        mRoomWifiRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRoomWifiRv.setAdapter(mRoomWifiAdapter);
    }


    /**
     * Returns an empty string when the list is empty. Each entry becomes three lines: a heading, a
     * name line and a password line. Entries after the first are preceded by an extra newline.
     * Example: two entries give seven lines.
     */
    private String getWiFiInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        for (HiRoomServiceBean.RoomWifiBean roomWifiBean : mRoomWifiAdapter.getDataList()) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append("\n");
            }
            // wifiType "1" gets the fixed hotel-WiFi heading. Any other value, including null,
            // gets a room heading built from roomName.
            if (!TextUtils.isEmpty(roomWifiBean.wifiType) && "1".equals(roomWifiBean.wifiType)) {
                stringBuilder.append("酒店WiFi");
            } else {
                stringBuilder.append("房间：" + roomWifiBean.roomName);
            }
            stringBuilder.append("\n");
            // String concatenation writes a null name or password as the text "null".
            stringBuilder.append("WiFi名称：" + roomWifiBean.name);
            stringBuilder.append("\n");
            stringBuilder.append("WiFi密码：" + roomWifiBean.password);
        }
        return stringBuilder.toString();
    }

    /**
     * check chooses the feedback. false shows a short toast for a single copied password. true
     * shows a confirm dialog with a cancel button and a button that launches the messaging app.
     */
    private void showCopyClip(String wifi, boolean check) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("Label", wifi));

        if (!check) {
            ToastUtils.showShort("WiFi密码已复制");
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
            confirmDialog.setTitle(getContext().getString(R.string.clip_success));
            confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
            confirmDialog.setMessage("WiFi信息已复制成功，您可通过在微信中直接粘贴分享给您的同住人。");
            confirmDialog.setYesOnclickListener(R.string.common_dialog_cancel, null);
            confirmDialog.setNoOnclickListener("前往微信", new ConfirmDialog.OnNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dismiss();
                    // 打开微信
                    getWeChatApi();
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * Starts the launcher activity of a hard-coded external app by explicit component name. If
     * that app is not installed, ActivityNotFoundException is caught and a toast is shown instead
     * of crashing.
     */
    private void getWeChatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed because getContext() need not be an Activity, and starting an
            // activity from a non-Activity context requires this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    private void adjustSizeByData(int dataSize) {
        // The cast requires the RecyclerView's parent in dialog_hi_wifi to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRoomWifiRv.getLayoutParams();
        layoutParams.width = UIsUtils.getScreenWidth();
        // More than three entries caps the list at three rows of 104dp and lets it scroll.
        // Example: five entries give 312dp converted to pixels. Three or fewer use WRAP_CONTENT.
        if (dataSize > 3) {
            // 三个item的高度
            layoutParams.height = UIsUtils.dipToPx(104) * 3;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mRoomWifiRv.setLayoutParams(layoutParams);
    }

    /**
     * Sizing must run before setDataList so the list's layout params are set before the rows are
     * bound.
     */
    public void setWifiData(HiRoomServiceBean hiRoomServiceBean) {
        LyGlideUtils.loadUrl(hiRoomServiceBean.getPopUpBackground(), mHiTopBgIv);
        adjustSizeByData(hiRoomServiceBean.getWifiList().size());
        mRoomWifiAdapter.setDataList(hiRoomServiceBean.getWifiList());
        show();
    }

    public void setmOnHiWifiClickListener(OnHiWifiClickListener mOnHiWifiClickListener) {
        this.mOnHiWifiClickListener = mOnHiWifiClickListener;
    }

    public interface OnHiWifiClickListener {
        void onConfirm();
    }
}
