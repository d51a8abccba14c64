/*
 * Shows a notice of a birthday gift amount that outside touches can't close; its button closes the
 * dialog and opens the coupon list. setMoney must be called before the first show, because
 * onCreate runs then and formats mMoney into the label once; later setMoney calls don't update a
 * dialog that has already been created.
 */
package com.beldavik.module.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.module.member.activity.MyCouponActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BirthdayGiftDialog extends Dialog {

    private Context mContext;
    private TextView mTotal;
    /**
     * Amount in hundredths: 1250 becomes 12.5, which is then formatted with the pattern "#.##".
     */
    private long mMoney;


    public BirthdayGiftDialog( Context context) {
        super(context, R.style.TransDialogStyle);
        this.mContext=context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_birthday_gift);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.hongbao_scale);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.dialog_style);
        View view = dialogWindow.findViewById(R.id.net_error_reload_tv);
        mTotal = findViewById(R.id.birthday_total);
        String total = CommonUtils.doubleToString((double) mMoney / 100, "#.##");
        mTotal.setText(String.valueOf(total + "元生日礼包已到账"));
        // Dismisses first, then records the click and opens the coupon list with the constructor's
        // context.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsUtils.appClick("会员频道","查看生日礼包");
                MyCouponActivity.startActivity(mContext);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The back key closes the dialog directly and consumes the event; other keys return false
        // and keep default handling.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dismiss();
                        return true;
                }
                return false;
            }
        });

    }



    public void setMoney(long money) {
        mMoney = money;
    }
}
