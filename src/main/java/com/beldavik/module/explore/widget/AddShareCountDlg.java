/*
 * Shows a small full-width dialog with the given value as a plus-signed number; for example, 5
 * shows as +5. The window hides the navigation bar in sticky immersive mode and uses the scale
 * animation style. Touching outside does not close it, but the close button and the back key both
 * dismiss it.
 */
package com.beldavik.module.explore.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldavik.R;

public class AddShareCountDlg extends Dialog {

    /**
     * Read only in onCreate, so the dialog shows the value passed to the constructor.
     */
    private int mValue = 0;

    public AddShareCountDlg(Context context, int value) {
        super(context, R.style.TransDialogStyle);
        this.mValue = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_share_count);
        setCanceledOnTouchOutside(false);
        final Window window = getWindow();
        window.setWindowAnimations(R.style.hongbao_scale);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;//隐藏底部按钮
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Returning true for the back key consumes it, so the dialog's default back handling is
        // skipped. Every other key returns false and keeps its normal behaviour.
        setOnKeyListener(new OnKeyListener() { //监听返回按钮
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        TextView tv_value = (TextView) window.findViewById(R.id.tv_value);
        tv_value.setText("+" + mValue);
        window.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
