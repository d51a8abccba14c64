/*
 * Measures the grid with a huge AT_MOST height so that all rows are measured and it reports their
 * full height.
 */
package com.beldavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid that grows to show all its rows, for use inside a scrolling parent.
 */
public class ExtGridView extends GridView {

    public ExtGridView(Context context) {
        super(context);
    }

    public ExtGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size within the bits a MeasureSpec reserves for size, clear of the
        // mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
