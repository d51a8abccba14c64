/*
 * Span that paints its text in one colour with no underline and passes clicks to a listener, which
 * may be null.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beldavik.R;

/**
 * Clickable "expand / close" label at the end of a folded text: brand yellow, no underline.
 */
public class ButtonSpan extends ClickableSpan {
    private final View.OnClickListener mOnClickListener;
    private final int mColor;

    public ButtonSpan(Context context, View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        // The colour is looked up once here rather than on each redraw, so a theme change after
        // the span is built is not picked up.
        mColor = ContextCompat.getColor(context, R.color.cFFFF8B00);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With a null listener the span is still styled, but a click does nothing.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(widget);
        }
    }
}
