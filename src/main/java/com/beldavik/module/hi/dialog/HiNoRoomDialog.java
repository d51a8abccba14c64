/*
 * Centered dialog that shows a message in its tv_no_room text and a single confirm button whose
 * tap goes to a listener. The views are found in the constructor, so setSyncMsg and
 * setOnNoRoomClickListener work right after construction. The dialog does not dismiss itself on
 * confirm and leaves that to the listener. Tapping outside it still closes it.
 */
package com.beldavik.module.hi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class HiNoRoomDialog extends Dialog {
    private Context mContext;
    private TextView mMsg,mConfirm;
    private OnNoRoomClickListener mOnNoRoomClickListener;
    public HiNoRoomDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_hi_no_room);
        mMsg = findViewById(R.id.tv_no_room);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_style);

        mConfirm = findViewById(R.id.tv_hi_dialog_confirm);
        // With no listener set, the tap only records the analytics click and the dialog stays
        // open.
        mConfirm.setOnClickListener(v -> {
            if(mOnNoRoomClickListener != null){
                mOnNoRoomClickListener.onClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setOnNoRoomClickListener(OnNoRoomClickListener onNoRoomClickListener){
        mOnNoRoomClickListener = onNoRoomClickListener;
    }
    public void setSyncMsg(String msgStr){
        mMsg.setText(msgStr);
    }

    public interface OnNoRoomClickListener{
        void onClick();
    }
}
