/*
 * Shows the dialog_user_info_update_score layout with a score string in immersive,
 * hidden-navigation mode. The score must be set with setScore before the dialog is first shown,
 * because the text is copied into the view only in onCreate. Tapping close notifies the optional
 * listener and then dismisses the dialog. Taps outside do nothing, and dismissing any other way
 * does not notify the listener.
 */
package com.beldavik.module.member.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldavik.R;

public class UserinfoUpdataScoreDialog extends Dialog {
    private TextView score;
    private OnClickLisenter onClickLisenter;
    /**
     * This score is stored until onCreate, and a change after the first show does not reach the
     * TextView.
     */
    private String scoreStr;

    public UserinfoUpdataScoreDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_info_update_score);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(wl);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it still sees the dialog as showing.
                if (onClickLisenter != null) {
                    onClickLisenter.closeLisenter();
                }
                dismiss();
            }
        });
        score = findViewById(R.id.score);
        // A null scoreStr leaves the TextView empty.
        score.setText(scoreStr);
    }

    public void setScore(String scoreStr) {
        this.scoreStr = scoreStr;
    }

    public void setOnClickLisenter(OnClickLisenter onClickLisenter) {
        this.onClickLisenter = onClickLisenter;
    }

    public interface OnClickLisenter {
        void closeLisenter();
    }
}
