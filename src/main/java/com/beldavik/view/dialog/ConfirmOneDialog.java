/*
 * Single-button variant of the confirmation dialog. Setters store a title, message, one button
 * label, colour and background resource ids and a listener, and onCreate applies them once.
 * onCreate inflates the one-button layout, then initView binds the widgets, initData copies the
 * stored values onto them and initEvent wires the button. The button runs its listener, if set,
 * and then dismisses the dialog.
 */
package com.beldavik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.Utils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义的Dialog
 * 单个按钮
 */
public class ConfirmOneDialog extends Dialog {
    private Button yes;
    private TextView titleTv, messageTv;

    private LinearLayout confirmLayout;
    private String titleStr;
    /**
     * -1 means no background was set, so confirmLayout keeps its layout default.
     */
    private int mResId = -1;
    private int mYesCollorResId = -1;
    private int mNoColorResId = -1;
    private String messageStr;
    private String yesStr;
    private OnYesOnclickListener yesOnclickListener;
    private Context mContext;

    public ConfirmOneDialog(Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
    }

    /**
     * Requires initView to have run; empty or null strings hide their views, so a dialog with no
     * yes label shows no button at all.
     */
    private void initData() {
        if (!TextUtils.isEmpty(titleStr)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(titleStr);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(messageStr)) {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(messageStr);
            // Without a visible title, the message is given a 26dp top margin and 16dp side
            // margins, converted by SizeUtils.dp2px.
            if (titleTv.getVisibility() == View.GONE) {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) messageTv
                        .getLayoutParams();
                param.topMargin = SizeUtils.dp2px(26.0F);
                param.leftMargin = param.rightMargin = SizeUtils.dp2px(16.0F);
                messageTv.setLayoutParams(param);
            }
        } else {
            messageTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(yesStr)) {
            yes.setVisibility(View.VISIBLE);
            yes.setText(yesStr);
        } else {
            yes.setVisibility(View.GONE);
        }


        if (mResId != -1) {
            confirmLayout.setBackgroundResource(mResId);
        }
        // Colour ids are resolved against the constructor's context; -1 keeps the layout's text
        // colour.
        if (mYesCollorResId != -1) {
            yes.setTextColor(ContextCompat.getColor(mContext, mYesCollorResId));
        }
    }

    /**
     * 初始化界面的确定监听器
     */
    private void initEvent() {
        //确定按钮的监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener, when present, runs before dismiss; the click closes the dialog
                // either way.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        confirmLayout = findViewById(R.id.confirm_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initView, whose lookups search this inflated layout.
        setContentView(R.layout.dialog_confirm_one);
        //设置Dialog点击外部无法消失
        this.setCanceledOnTouchOutside(false);

        Window win = this.getWindow();
        win.setAttributes(win.getAttributes());
        win.setWindowAnimations(R.style.dialog_style);

        // initData and initEvent use the widgets initView finds, so this order is required.
        initView();
        initData();
        initEvent();

    }


    public void setConfirmLayoutBack(int resId) {
        mResId = resId;
    }

    @Override
    public void setTitle(int titleId) {
        // Resolved through the application's resources when called, and converted to a plain
        // String.
        this.titleStr = Utils.getApp().getResources().getText(titleId).toString();
    }

    public void setYesOnclickListener(int strId,
                                      OnYesOnclickListener onYesOnclickListener) {
        // No emptiness check here, so an empty resource string hides the button.
        this.yesStr = Utils.getApp().getResources().getText(strId).toString();
        this.yesOnclickListener = onYesOnclickListener;
    }

    public void setMessage(int msgId) {
        this.messageStr = Utils.getApp().getResources().getText(msgId).toString();
    }

    public void setYesCollor(int resId) {
        this.mYesCollorResId = resId;
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

    public void setTitle(String message) {
        this.titleStr = message;
    }

    public void setYesOnclickListener(String str,
                                      OnYesOnclickListener onYesOnclickListener) {
        // Null or empty text keeps an earlier label; the listener is replaced in any case, even by
        // null.
        if (!TextUtils.isEmpty(str)) {
            this.yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public interface OnYesOnclickListener {
        void onYesClick();
    }

}
