/*
 * Shows a full-width transient dialog that announces the score gained after a share as "+value".
 * The value is fixed at construction and written into the layout in onCreate, which runs when the
 * dialog is first shown. The dialog closes on an outside touch, the back key or the close view.
 */
package com.beldavik.module.explore.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 分享成功后展示增加分值的弹窗提示
 */
public class AddShareCountDlg extends Dialog {

    /**
     * Score to display, read once in onCreate, so it has to be passed to the constructor before
     * show.
     */
    private int mValue;

    public AddShareCountDlg(Context context, int value) {
        super(context, R.style.TransDialogStyle);
        mValue = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_share_count);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.hongbao_scale);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.dialog_style);
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Dismisses and consumes back-key events; returning false for other keys leaves
                // them to the default dialog handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AddShareCountDlg.this.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        TextView tv = findViewById(R.id.score);
        // For example a value of 5 becomes "+5"; the plus sign is always prefixed, so -3 would
        // read "+-3".
        tv.setText(String.format("+%d", mValue));
        RelativeLayout layout = findViewById(R.id.bg_success_rl);
        layout.setBackgroundResource(R.drawable.bg_share_success);

        findViewById(R.id.close).setOnClickListener(view -> {
            dismiss();
            // Reports the close tap to the analytics helper after dismissing.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
}
