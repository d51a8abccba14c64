/*
 * Shows a modal tip with one confirm button: setTitle stores the message text, and onCreate
 * inflates the layout, copies that text into its view and wires the button to dismiss. Touches
 * outside the dialog do not close it.
 */
package com.huantansheng.easyphotos.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huantansheng.easyphotos.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmTipDialog extends Dialog {
    private String contentStr;
    private TextView contentTv;
    private TextView sureTv;

    public ConfirmTipDialog(Context context) {
        super(context, R.style.TransDialogStyle);
    }

    private void initData() {
        contentTv.setText(contentStr);
    }

    private void initEvent() {
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView() {
        contentTv = findViewById(R.id.title);
        sureTv = findViewById(R.id.btn_tv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_confirm);
        // Only the button, or the back key, can close the tip.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        // Views are looked up before initData and initEvent run, because those steps use contentTv
        // and sureTv.
        initView();
        initData();
        initEvent();
    }

    /**
     * The text is copied into the view only in onCreate, so it must be set before the dialog is
     * first shown. A String argument resolves to this overload rather than to Dialog's own title
     * setter.
     */
    public void setTitle(String contentStr) {
        this.contentStr = contentStr;
    }
}
