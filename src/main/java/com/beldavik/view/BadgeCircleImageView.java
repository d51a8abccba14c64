/*
 * Draws the circular image first and then, while the badge flag is on, paints a filled dot over
 * its top-right corner; setShowBadge stores the flag and asks for a redraw.
 */
package com.beldavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round avatar that can show a small red dot at its top right.
 */
public class BadgeCircleImageView extends CircleImageView {
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowBadge;

    public BadgeCircleImageView(Context context) {
        this(context, null);
    }

    public BadgeCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadgePaint.setColor(Color.parseColor("#FFFF3B30"));
    }

    public void setShowBadge(boolean showBadge) {
        mShowBadge = showBadge;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowBadge) {
            float radius = UIsUtils.dipToPx(4);
            // The centre sits 1.5 radii in from the top and right edges, leaving half a radius of
            // gap: if dipToPx(4) gives 8, a 100-wide view gets a dot centred at (88, 12).
            canvas.drawCircle(getWidth() - radius * 1.5f, radius * 1.5f, radius, mBadgePaint);
        }
    }
}
