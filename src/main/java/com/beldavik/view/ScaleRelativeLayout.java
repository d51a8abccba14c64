/*
 * Gives a RelativeLayout a fixed width:height ratio taken from the ScaleView attributes at
 * inflation. During measuring, the side named by scaleBaseOn keeps its size from the parent's spec
 * and the other side is derived by integer arithmetic. If either ratio term is 0, each side is
 * measured on its own instead. With no setters, the ratio cannot change after construction.
 */
package com.beldavik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.beldavik.R;

public class ScaleRelativeLayout extends RelativeLayout {

    /**
     * Base-on values: 1 derives the width from the height; 0 and anything else derive the height
     * from the width.
     */
    private final int BASE_ON_WIDTH = 0;
    private final int BASE_ON_HEIGHT = 1;
    private final int DEFAULT_BASE_ON = BASE_ON_WIDTH;

    /**
     * A zero in either term, the default when unset, turns off the ratio.
     */
    private int scaleWidth;
    private int scaleHeight;
    private int scaleBaseOn;

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ScaleView, defStyleAttr, 0);
        // ScaleView 属性下标：0 基准方向，1 高度比例，2 宽度比例
        scaleWidth = typedArray.getInt(2, 0);
        scaleHeight = typedArray.getInt(1, 0);
        scaleBaseOn = typedArray.getInt(0, DEFAULT_BASE_ON);
        typedArray.recycle();
    }

    /**
     * EXACTLY returns the given size; AT_MOST and UNSPECIFIED start from the suggested minimum
     * plus padding, and AT_MOST then raises the width to the size but caps the height at it.
     */
    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() +
                getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measure(widthMeasureSpec, true);
        int measuredHeight = measure(heightMeasureSpec, false);
        int dstWidth;
        int dstHeight;
        // The non-zero check on both terms also keeps the divisions below from dividing by zero.
        if (scaleWidth != 0 && scaleHeight != 0) {
            if (scaleBaseOn == BASE_ON_HEIGHT) {
                dstHeight = measuredHeight;
                // Example: ratio 2:1 based on height 300 gives width 300 * 2 / 1 = 600.
                dstWidth = measuredHeight * scaleWidth / scaleHeight;
            } else {
                dstWidth = measuredWidth;
                // Integer division truncates: ratio 3:2 with width 1001 gives height 1001 * 2 / 3
                // = 667.
                dstHeight = measuredWidth * scaleHeight / scaleWidth;
            }
        } else {
            dstWidth = measure(widthMeasureSpec, true);
            dstHeight = measure(heightMeasureSpec, false);
        }
        setMeasuredDimension(dstWidth, dstHeight);
        requestLayout();
    }
}
