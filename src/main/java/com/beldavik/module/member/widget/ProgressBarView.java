/*
 * Draws a thin rounded bar in three layers: the full track in the first color, the filled part
 * from the left in the second color, then a small bitmap mark near the end of the filled part.
 * onMeasure sets the width to the measured width minus start and end padding, and the height to
 * DEFAULT_HEIGHT. updateColor and updateProgress only store values and return the view for
 * chaining, so call update afterwards to redraw.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.view.UIsUtils;

/**
 * 定制化 progressBar
 */
public class ProgressBarView extends View {
    private static final int DEFAULT_HEIGHT = UIsUtils.dipToPx(4);  //进度条默认高度
    private Paint mPaint;
    private int mFirstColor = Color.parseColor("#FFFFFF");
    private int mSecondColor = Color.parseColor("#000000");
    private int mMaxProgress = 100;
    private int mMinProgress = 0;
    /**
     * With the default range of 0 to 100 the bar starts half filled until updateProgress is
     * called.
     */
    private int mCurrentProgress = 50;
    private int mBarWidth;
    private int mBarHeight;
    private Bitmap mMarkPosition;
    private int mAnimTime = 3000;
    private int mAnimDis = 10;


    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mMarkPosition = BitmapFactory.decodeResource(getResources(), R.drawable.ic_oval_high);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制整条进度条底色
        drawBarColor(canvas, mBarWidth, mBarHeight, mFirstColor);
        //绘制已完成的进度部分
        drawBarColor(canvas, getProgressWidth(), mBarHeight, mSecondColor);

        // The mark is drawn last so it sits on top of both bar layers.
        drawProgressMark(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are used whatever the mode, so the view takes all the space its parent offers
        // while the bar itself stays DEFAULT_HEIGHT tall.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        mBarWidth = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        mBarHeight = DEFAULT_HEIGHT;
    }

    /**
     * 重绘进度条
     */
    public void update() {
        invalidate();
    }

    /**
     * 更新进度条颜色
     *
     * @param firstColor
     * @param secondColor
     */
    public ProgressBarView updateColor(int firstColor, int secondColor) {
        mFirstColor = firstColor;
        mSecondColor = secondColor;
        return this;
    }

    /**
     * 更新进度条起始值、结束值和当前进度
     *
     * @param start
     * @param end
     * @param current
     */
    public ProgressBarView updateProgress(int start, int end, int current) {
        mMinProgress = start;
        mMaxProgress = end;
        mCurrentProgress = current;
        return this;
    }

    public void updateAnimTime(int animTime) {
        this.mAnimTime = animTime;
    }


    /**
     * 绘制进度条颜色
     *
     * @param canvas
     * @param width
     * @param height
     * @param color
     */
    private void drawBarColor(Canvas canvas, int width, int height, int color) {
        // A bar no wider than its height is skipped, which also covers a zero or negative progress
        // width.
        if (width <= height) {
            return;
        }
        RectF bar = new RectF(0, 0, width, height);
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawRoundRect(bar, bar.height() / 2, bar.height() / 2, mPaint);
    }

    /***
     * 绘制进度条 mark
     */
    private void drawProgressMark(Canvas canvas) {
        mPaint.reset();
        Rect dst = new Rect();
        int progressWidth = getProgressWidth();
        // Under 4dp of progress, including zero or negative, the mark sits at the left edge. When
        // 4dp is a positive pixel count, this branch also keeps a zero width from reaching the
        // division below.
        if (progressWidth < UIsUtils.dipToPx(4)) {
            dst.left = 0;
            dst.right = UIsUtils.dipToPx(4);
        } else if (mBarWidth / progressWidth > 2) {
            dst.left = progressWidth - UIsUtils.dipToPx(2);
            dst.right = progressWidth + UIsUtils.dipToPx(2);
        } else {
            dst.left = progressWidth - UIsUtils.dipToPx(4);
            dst.right = progressWidth;
        }
        dst.top = 0;
        dst.bottom = UIsUtils.dipToPx(4);

        canvas.drawBitmap(mMarkPosition, null, dst, mPaint);
    }

    /**
     * Current progress minus the minimum is divided by the span, and capped at the full width.
     * For example, min 0, max 200, current 50 and a 400px bar give 0.25 × 400 = 100px.
     * If max equals min, the quotient is infinite and is capped at 1.
     */
    private int getProgressWidth() {
        return (int) (Math.min((mCurrentProgress - mMinProgress) * 1.0f / (mMaxProgress - mMinProgress), 1) * mBarWidth);
    }
}
