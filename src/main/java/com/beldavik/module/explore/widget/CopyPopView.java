/*
 * Popup anchored to a view that offers two actions: copy the hotel name or copy the address to the
 * system clipboard. Callers supply both strings through setHotelInfo and then call
 * showPop(anchor). That places the popup centered on the anchor, 70dp up from its bottom edge, and
 * starts a five-second auto-dismiss timer. Each tap records a named click through SenCheUtils,
 * copies the matching string with a toast, then dismisses. The host window's alpha is written as 1
 * on show and on dismiss.
 */
package com.beldavik.module.explore.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;

public class CopyPopView extends PopupWindow implements View.OnClickListener {

    protected Activity mActivity;

    /**
     * Both stay null until setHotelInfo runs; copyToClipBoard skips null or empty values, so a tap
     * before then only dismisses the popup.
     */
    private String mHotelName;
    private String mAddress;

    private WindowManager.LayoutParams mAttributes;

    public CopyPopView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View mView = mInflater.inflate(R.layout.pop_copy, null);
        setContentView(mView);
        // Fixed 130dp width, which showPop reads back through getWidth to center the popup.
        setWidth(SizeUtils.dp2px(130));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        mView.findViewById(R.id.tv_copy_name).setOnClickListener(this);
        mView.findViewById(R.id.tv_copy_address).setOnClickListener(this);
    }

    /**
     * Null or empty text does nothing: no clipboard write and no toast. Otherwise the text
     * replaces the primary clip under a fixed label, and a long toast confirms it.
     */
    private void copyToClipBoard(String text) {
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", text);
            cmb.setPrimaryClip(clipData);
            ToastUtils.showLong(mActivity.getString(R.string.copy_to_clip_board));
        }
    }

    /**
     * Each showPop(View) call starts a fresh five-second timer, and its onFinish dismisses only if
     * the popup is still showing.
     */
    private void startTimeCountDown() {
        new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }.start();
    }

    /**
     * Package-private, so only classes in this package can set the strings. It must run before a
     * tap, since onClick reads the fields at that moment.
     */
    void setHotelInfo(String name, String address) {
        this.mHotelName = name;
        this.mAddress = address;
    }

    @FastClickFilter
    @Override
    public void onClick(View v) {
        // Both branches dismiss after the copy attempt, even when empty text made the copy a
        // no-op.
        switch (v.getId()) {
            case R.id.tv_copy_address:
                SenCheUtils.appClickCustomize("酒店详情_酒店名称_点击复制酒店地址");

                copyToClipBoard(mAddress);
                dismiss();
                break;
            case R.id.tv_copy_name:
                SenCheUtils.appClickCustomize("酒店详情_酒店名称_点击复制酒店名称");

                copyToClipBoard(mHotelName);
                dismiss();
                break;
            default:
                break;
        }
    }

    public void showPop(View anchorView) {
        // A total y offset of -70dp (15dp plus 55dp) raises the popup that far above the anchor's
        // bottom edge, instead of dropping it below the anchor.
        showPop(anchorView, -SizeUtils.dp2px(15) - SizeUtils.dp2px(55));
        startTimeCountDown();
    }

    public void showPop(View anchorView, int showY) {
        int[] windowPos = new int[2];
        anchorView.getLocationOnScreen(windowPos);
        // getWidth returns the 130dp set in the constructor. For example, at 3x density that is
        // 390px and half is 195, so a 300px anchor gives an x offset of -195 + 150 = -45.
        int paddingHorizontal = getWidth() / 2;
        // Half the popup's width, so the popup's center lines up with the anchor's center.
        showAsDropDown(anchorView, -paddingHorizontal + anchorView.getWidth() / 2, showY);

        // Alpha is forced to 1, so showing the popup never dims the host window.
        mAttributes = mActivity.getWindow().getAttributes();
        mAttributes.alpha = 1.0f;

        // Registered on every show; whether the popup closes by timer, a tap or an outside touch,
        // alpha is restored to 1.
        setOnDismissListener(() -> {
            mAttributes = mActivity.getWindow().getAttributes();
            mAttributes.alpha = 1f;
            mActivity.getWindow().setAttributes(mAttributes);
        });
        // Changing the attributes object has no effect on the window until it is passed back
        // through setAttributes.
        mActivity.getWindow().setAttributes(mAttributes);

    }
}
