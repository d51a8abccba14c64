/*
 * Makes the rounded image view hold a fixed aspect ratio taken from XML attributes. During
 * measuring, one side is measured from the parent's spec and the other is computed from
 * scaleWidth:scaleHeight, with scaleBaseOn choosing whether width (default) or height leads. If
 * either ratio term is zero, width and height are measured independently with no ratio applied.
 */
package com.beldavik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.beldavik.R;
import com.beldavik.view.roundedimageview.RoundedImageView;

/**
 * 图片比例自适应的ScaleRoundedImageView。根据图片宽或高自适应另一边的长，从而达到图片按比例缩放，不发生形变的效果。
 */
public class ScaleRoundedImageView extends RoundedImageView {
    /**
     * These values match the integers read from the scaleBaseOn attribute; any value other than 1
     * is treated as width-based.
     */
    private final int BASE_ON_WIDTH = 0;
    private final int BASE_ON_HEIGHT = 1;
    private final int DEFAULT_BASE_ON = BASE_ON_WIDTH;
    private int scaleWidth;
    private int scaleHeight;
    private int scaleBaseOn;

    public ScaleRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are resolved through the theme with the given default style, and the array is
        // recycled once the three values are read.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScaleView, defStyle, 0);

        scaleWidth = ta.getInt(R.styleable.ScaleView_scaleWidth, 0);
        scaleHeight = ta.getInt(R.styleable.ScaleView_scaleHeight, 0);
        scaleBaseOn = ta.getInt(R.styleable.ScaleView_scaleBaseOn, DEFAULT_BASE_ON);

        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides are measured up front, although only the leading side feeds the ratio branch.
        int width = measure(widthMeasureSpec, true);
        int height = measure(heightMeasureSpec, false);

        // A zero term means no ratio was set, and this check also keeps the divisions below from
        // dividing by zero.
        if (scaleWidth == 0 || scaleHeight == 0) {
            setMeasuredDimension(measure(widthMeasureSpec, true),
                    measure(heightMeasureSpec, false));
        } else {
            if (scaleBaseOn == BASE_ON_HEIGHT) {
                // Multiplication runs first, so only the final division truncates, e.g. height 250
                // at ratio 4:3 gives 250*4/3 = 1000/3 = 333.
                setMeasuredDimension((int) ((long) height * scaleWidth / scaleHeight), height);
            } else {
                // Likewise width 500 at ratio 16:9 gives 500*9/16 = 4500/16 = 281.
                setMeasuredDimension(width, (int) ((long) width * scaleHeight / scaleWidth));
            }
        }

        requestLayout();
    }

    /**
     * 测量View的实际宽高
     */
    private int measure(int measureSpec, boolean isWidth) {
        // Returns the spec size for EXACTLY; otherwise it returns padding plus the suggested
        // minimum, which under AT_MOST becomes the larger of that and the spec size for width but
        // the smaller for height. For example, AT_MOST 300 with padding 20 and minimum 0 gives
        // width 300 and height 20.
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() :
                getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = padding + (isWidth ? getSuggestedMinimumWidth() :
                    getSuggestedMinimumHeight());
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
}
