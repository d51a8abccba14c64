/*
 * Shows a small confirmation popup below an anchor view and closes it by itself after three
 * seconds. showPop places the window, then startTimeCountDown arms a CountDownTimer whose onFinish
 * dismisses it, so each new show replaces the previous countdown.
 */
package com.beldavik.module.explore.widget.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.beldavik.R;

public class ConfirmDatePop extends PopupWindow {

    protected Activity activity;
    /**
     * Holds the countdown of the most recent show so that a later show can cancel it first.
     */
    private CountDownTimer countDownTimer;

    public ConfirmDatePop(Activity activity) {
        super(activity);
        this.activity = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_confirm_date, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

    }

    private void startTimeCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 3000 ms with 1000 ms ticks; only onFinish acts, so the ticks do nothing.
        countDownTimer = new CountDownTimer(3000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The popup may already be closed by an outside touch before the three seconds
                // end.
                if (isShowing()) {
                    dismiss();
                }
            }
        };
        countDownTimer.start();
    }

    public void showPop(View view) {
        showAsDropDown(view, -view.getWidth() / 2, 0);
        startTimeCountDown();
    }
}
