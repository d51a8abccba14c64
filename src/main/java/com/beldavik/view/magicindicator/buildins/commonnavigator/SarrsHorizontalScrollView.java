package com.beldavik.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of the tab strips; fills its viewport and hides the scroll bar.
 */
public class SarrsHorizontalScrollView extends HorizontalScrollView {

    public SarrsHorizontalScrollView(Context context) {
        this(context, null);
    }

    public SarrsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
