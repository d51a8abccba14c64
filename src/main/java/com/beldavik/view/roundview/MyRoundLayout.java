/*
 * Clips the frame and its children to a rounded-rectangle outline that covers the whole view, with
 * the radius read from a field each time the outline is requested.
 */
package com.beldavik.view.roundview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.beldavik.view.UIsUtils;

/**
 * Frame whose content is clipped to rounded corners (8dp unless set otherwise).
 */
public class MyRoundLayout extends FrameLayout {
    private float mRadius = UIsUtils.dipToPx(8);

    public MyRoundLayout(Context context) {
        this(context, null);
    }

    public MyRoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is read here, so a new radius takes effect once invalidateOutline
                // makes the view ask again.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
        // Without this the outline would only shape the shadow and would not clip the content.
        setClipToOutline(true);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidateOutline();
    }
}
