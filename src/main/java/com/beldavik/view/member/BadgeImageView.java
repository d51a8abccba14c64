package com.beldavik.view.member;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.beldavik.view.UIsUtils;

/**
 * Icon with an optional badge drawable (e.g. a red dot) at its top right corner.
 */
public class BadgeImageView extends AppCompatImageView {
    private Drawable mBadge;
    private int mBadgeSize;

    public BadgeImageView(Context context) {
        super(context);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the badge drawable sizeDp square; showBadge(0) removes the badge.
     */
    public void showBadge(int badgeRes, int sizeDp) {
        if (badgeRes == 0) {
            mBadge = null;
        } else {
            mBadge = ContextCompat.getDrawable(getContext(), badgeRes);
            mBadgeSize = UIsUtils.dipToPx(sizeDp);
        }
        invalidate();
    }

    /**
     * showBadge(0) removes the badge; other values need a size, see showBadge(int, int).
     */
    public void showBadge(int badgeRes) {
        showBadge(badgeRes, 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadge != null) {
            int right = getWidth() - getPaddingRight() + mBadgeSize / 2;
            int top = getPaddingTop() - mBadgeSize / 2;
            right = Math.min(right, getWidth());
            top = Math.max(top, 0);
            mBadge.setBounds(right - mBadgeSize, top, right, top + mBadgeSize);
            mBadge.draw(canvas);
        }
    }
}
