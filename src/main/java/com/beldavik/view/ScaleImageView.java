/*
 * Sizes an image view to a fixed width:height ratio read from the ScaleView attributes. One side
 * is measured from the parent's spec and the other is derived from it by integer arithmetic, with
 * scaleBaseOn choosing which side leads. If either ratio term is 0, both sides are measured on
 * their own. The setters change the ratio without asking for a new measure, so a new ratio shows
 * on the next measure pass.
 */
package com.beldavik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.beldavik.R;

/**
 * 宽高缩放的ImageView
 */
public class ScaleImageView extends AppCompatImageView {

    /**
     * Values for scaleBaseOn: 0 keeps the width and derives the height, 1 does the reverse, and
     * any other value takes the width branch.
     */
    private final int BASE_ON_WIDTH = 0;
    private final int BASE_ON_HEIGHT = 1;
    private final int DEFAULT_BASE_ON = BASE_ON_WIDTH;

    /**
     * 0, the default when the attribute is unset, turns off ratio scaling.
     */
    private int scaleWidth;
    private int scaleHeight;
    private int scaleBaseOn;

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * EXACTLY returns the spec size; otherwise the suggested minimum plus padding is used, and
     * under AT_MOST the width takes the larger of that and the size while the height takes the
     * smaller, e.g. min 0, padding 20, AT_MOST 1080 gives width 1080 but height 20.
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

    public int getScaleHeight() {
        return scaleHeight;
    }

    public int getScaleWidth() {
        return scaleWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measure(widthMeasureSpec, true);
        int measuredHeight = measure(heightMeasureSpec, false);
        int dstWidth;
        int dstHeight;
        // Example: ratio 16:9 based on width with measuredWidth 1080 gives height 1080 * 9 / 16 =
        // 607, since integer division drops the .5.
        if (scaleWidth != 0 && scaleHeight != 0) {
            if (scaleBaseOn == BASE_ON_HEIGHT) {
                dstHeight = measuredHeight;
                // Example: a 16:9 ratio with measured height 900 gives width 900 * 16 / 9 = 1600.
                dstWidth = measuredHeight * scaleWidth / scaleHeight;
            } else {
                dstWidth = measuredWidth;
                dstHeight = measuredWidth * scaleHeight / scaleWidth;
            }
        } else {
            dstWidth = measure(widthMeasureSpec, true);
            dstHeight = measure(heightMeasureSpec, false);
        }
        // super.onMeasure is not called, so the drawable's size plays no part in the result.
        setMeasuredDimension(dstWidth, dstHeight);
        //requestLayout方法会重新执行onMeasure／onLayout方法，用于重新确定自身大小和布局
        requestLayout();
    }

    /**
     * Takes effect on the next measure pass; a value of 0 turns scaling off.
     */
    public void setScaleHeight(int scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }
}
