/*
 * Shows a score string in a dialog with the TransDialogStyle theme, and a close button that
 * notifies an optional listener, dismisses the dialog and reports the click to Sensors Data
 * analytics. Pass the score through setScore before the dialog is first shown, because onCreate
 * copies it into the text view only once.
 */
package com.beldavik.module.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldavik.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class UserinfoUpdataScoreDialog extends Dialog {

    private OnClickLisenter mOnClickLisenter;
    private String mScoreStr;
    private TextView mScore;

    public UserinfoUpdataScoreDialog(Context context) {
        super(context, R.style.TransDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_info_update_score);
        // Tapping outside closes the dialog without calling the close listener, which fires only
        // from the close button.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        Window window = getWindow();
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.dialog_style);

        // The listener runs before dismiss, so it sees the dialog still showing.
        findViewById(R.id.close).setOnClickListener(v -> {
            if(mOnClickLisenter != null) {
                mOnClickLisenter.closeLisenter();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mScore = (TextView) findViewById(R.id.score);

        mScore.setText(mScoreStr);

    }

    public void setOnClickLisenter(OnClickLisenter onClickLisenter) {
        this.mOnClickLisenter = onClickLisenter;
    }
    public void setScore(String score) {
        mScoreStr = score;
    }

    public interface OnClickLisenter {
        void closeLisenter();
    }
}
