/*
 * A popup that takes no focus and no touches, holding one text view. show measures the text, sizes
 * the popup to the text height plus a rise distance, and places it above the anchor. It then runs
 * a rise-and-fade animation on the text and dismisses the popup when the animation ends. Text and
 * colour should be set before show, because the size is measured from the current text.
 */
package com.beldavik.module.journey.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Floating "+1" / "-1" text that rises and fades over a view after a like or collect tap.
 */
public class GoodView extends PopupWindow {
    private static final int DISTANCE_DP = 60;
    private static final long DURATION = 800L;

    private final Context mContext;
    private final TextView mTextView;

    public GoodView(Context context) {
        super(context);
        mContext = context;
        mTextView = new TextView(context);
        mTextView.setIncludeFontPadding(false);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextView.setTextColor(Color.BLACK);
        mTextView.setGravity(Gravity.CENTER);
        setContentView(mTextView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * Shows the text centred over the anchor, rising and fading out.
     */
    public void show(View anchor) {
        // A view without a window token is not attached, and a popup cannot be shown on it, so the
        // call returns without showing anything.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DISTANCE_DP,
                mContext.getResources().getDisplayMetrics());
        // UNSPECIFIED lets the text take its natural size before it is in a window; that width and
        // height drive the placement below.
        mTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int textWidth = mTextView.getMeasuredWidth();
        int textHeight = mTextView.getMeasuredHeight();
        // The extra height gives the text room to travel upward inside the popup.
        setHeight(textHeight + distance);
        // A popup still showing from an earlier tap is closed first, so the new one starts fresh.
        if (isShowing()) {
            dismiss();
        }
        // Example: an anchor of 100 x 40 px, text of 30 x 20 px and a distance of 120 px give a
        // popup 140 px tall, offsetX 35 to centre it, and offsetY -40 - 140 = -180, which lifts
        // the popup from the anchor's bottom so that its own bottom meets the anchor's top.
        int offsetX = (anchor.getWidth() - textWidth) / 2;
        int offsetY = -anchor.getHeight() - getHeight();
        showAsDropDown(anchor, offsetX, offsetY);

        AnimationSet set = new AnimationSet(true);
        // The text moves up from distance pixels below its laid-out place while its alpha falls
        // from 1 to 0; both run over DURATION and share the set's interpolator.
        set.addAnimation(new TranslateAnimation(0, 0, distance, 0));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted, so the dismiss runs after the animation callback returns; the isShowing
                // check skips a popup that has already been closed, for example by a newer show.
                mTextView.post(() -> {
                    if (isShowing()) {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mTextView.startAnimation(set);
    }
}
