/*
 * Builds its views in code: a vertical column holding a frame, with the icon and an unread badge
 * pinned to the frame's top end corner, and below it a single-line label. Callers set the icon
 * through setUrl, the label through setContent and setColor, and the badge through setUnRead. The
 * badge starts hidden and the label starts in the default colour. The dp helper turns every size
 * given in dp into whole pixels.
 */
package com.beldavik.module.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.util.LyGlideUtils;

/**
 * One shortcut of the booking board (活动, 商城, 收藏, 看过): an icon with an unread badge and
 * a label below it. Icon and label may come from the server.
 */
public class HomeTipView extends LinearLayout {
    private final ImageView mIconIv;
    private final TextView mContentTv;
    private final TextView mUnReadTv;

    public HomeTipView(Context context) {
        this(context, null);
    }

    public HomeTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        FrameLayout iconFl = new FrameLayout(context);
        mIconIv = new ImageView(context);
        mIconIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int iconSize = dp(32);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        iconParams.topMargin = dp(4);
        // These margins make the wrap-content frame wider and taller than the icon, so the badge
        // pinned at the frame's top end corner overlaps only the icon's corner; at density 2 the
        // frame is 76 px wide while the icon is 64 px.
        iconParams.rightMargin = dp(6);
        iconFl.addView(mIconIv, iconParams);

        mUnReadTv = new TextView(context);
        mUnReadTv.setTextColor(Color.WHITE);
        mUnReadTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mUnReadTv.setGravity(Gravity.CENTER);
        mUnReadTv.setMinWidth(dp(16));
        mUnReadTv.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.parseColor("#FFFF6262"));
        // The minimum width and the height are both 16 dp, and the radius is half the height, so a
        // one-digit count is drawn as a circle and a longer count as a pill.
        badge.setCornerRadius(dp(8));
        mUnReadTv.setBackground(badge);
        // Stays hidden until setUnRead receives a positive count.
        mUnReadTv.setVisibility(GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END);
        iconFl.addView(mUnReadTv, badgeParams);
        addView(iconFl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mContentTv = new TextView(context);
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mContentTv.setSingleLine(true);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(2);
        addView(mContentTv, contentParams);
        setDefaultColor();
    }

    /**
     * Shows the server icon, or the bundled one while it loads or when there is none.
     */
    public void setUrl(int defaultRes, String url) {
        if (TextUtils.isEmpty(url)) {
            mIconIv.setImageResource(defaultRes);
        } else {
            LyGlideUtils.loadUrl(url, mIconIv, defaultRes);
        }
    }

    public void setContent(String content) {
        mContentTv.setText(content);
    }

    public String getContent() {
        return mContentTv.getText().toString();
    }

    /**
     * Badge with the unread count; hidden at 0, "99+" above 99.
     */
    public void setUnRead(int count) {
        if (count <= 0) {
            mUnReadTv.setVisibility(GONE);
        } else {
            // For example, 5 shows "5", 99 shows "99" and 150 shows "99+"; a negative count hides
            // the badge just as 0 does.
            mUnReadTv.setText(count > 99 ? "99+" : String.valueOf(count));
            mUnReadTv.setVisibility(VISIBLE);
        }
    }

    /**
     * Label colour from the server, e.g. "#FF8B00"; an unreadable value keeps the default.
     */
    public void setColor(String color) {
        try {
            mContentTv.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException | NullPointerException e) {
            setDefaultColor();
        }
    }

    public void setDefaultColor() {
        mContentTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cFF333333));
    }

    private int dp(float value) {
        // The cast truncates toward zero: 16 dp at density 1.5 gives 24 px, but 0.5 dp at that
        // density gives 0.75, which becomes 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
