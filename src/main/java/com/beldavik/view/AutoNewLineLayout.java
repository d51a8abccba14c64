package com.beldavik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Row of tags that wraps to a new line when the next tag does not fit, with a small gap between
 * tags and lines.
 */
public class AutoNewLineLayout extends FlowLayout {

    public AutoNewLineLayout(Context context) {
        this(context, null);
    }

    public AutoNewLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalSpacing(UIsUtils.dipToPx(8));
        setVerticalSpacing(UIsUtils.dipToPx(8));
    }
}
