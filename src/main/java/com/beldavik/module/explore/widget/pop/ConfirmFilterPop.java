/*
 * Shows a confirmation popup hanging off an anchor view and dismisses it after three seconds.
 * showPop positions the window, then startTimeCountDown cancels any earlier countdown and starts a
 * new one, whose onFinish closes the popup if it is still on screen.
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
import com.beldavik.util.SizeUtils;

public class ConfirmFilterPop extends PopupWindow {

    protected Activity activity;

    private CountDownTimer countDownTimer;

    public ConfirmFilterPop(Activity activity) {
        super(activity);
        this.activity = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_confirm_filter, null);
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
        countDownTimer = new CountDownTimer(3000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Skips dismiss when the user has already closed the popup by touching outside it.
                if (isShowing()) {
                    dismiss();
                }
            }
        };
        countDownTimer.start();
    }

    public void showPop(View view) {
        // Shifts the popup right by half the anchor's width and 8 dp up; for a 200 px wide anchor
        // the x offset is 100 px.
        showAsDropDown(view, view.getWidth() / 2, -SizeUtils.dp2px(8));
        startTimeCountDown();
    }
}
