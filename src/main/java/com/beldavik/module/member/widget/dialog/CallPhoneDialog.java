/*
 * Bottom sheet that lists hotel phone rows. Each setPhoneData call inflates and appends one more
 * row to body_layout_ll, so calling it twice shows two rows. The layout exists from the
 * constructor onward, so rows and the listener can be set before show.
 */
package com.beldavik.module.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CallPhoneDialog extends Dialog {
    private Context mContext;
    private LinearLayout mBodyLayout;
    private CallPhoneCallBack mCallPhoneCallBack;

    public CallPhoneDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_call_phone_layout);
        setCancelable(false);
        // Because this call comes after setCancelable(false), it makes the dialog cancelable
        // again, so taps outside the sheet close it.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.pop_bottom_anim);
        View viewById = findViewById(R.id.close_iv);
        viewById.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mBodyLayout = findViewById(R.id.body_layout_ll);
    }

    public void setCallPhoneListener(CallPhoneCallBack callPhoneListener) {
        this.mCallPhoneCallBack = callPhoneListener;
    }

    /**
     * Tapping a row calls the listener, if one is set, and then dismisses. The listener receives
     * no number, so the caller must keep the phone it passed here.
     */
    public void setPhoneData(String phone) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_phone_item_content, null, false);
        TextView viewById = view.findViewById(R.id.map_name_tv);
        viewById.setText("酒店电话：" + phone);
        view.setOnClickListener((v) -> {
            if (mCallPhoneCallBack != null) {
                mCallPhoneCallBack.callPhone();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mBodyLayout.addView(view);
    }

    /**
     * Notified when a row is tapped, before the dialog closes.
     */
    public interface CallPhoneCallBack {
        void callPhone();
    }

}
