/*
 * Lays string entries out as a column of equal-height rows and turns touches into row picks. The
 * measured size comes from the widest entry and the entry count, and drawing centres each entry in
 * its row. Touch handling maps the finger's y to a row and reports each new row to the listener
 * once, then resets when the finger lifts or the gesture is cancelled. With no entries set, it
 * shows and reacts to nothing.
 */
package com.beldavik.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical index strip beside a city list ("历史", "热门", "A", "B", …). Touching or dragging
 * over an entry reports it; lifting the finger reports the end of the gesture.
 */
public class SideBarView extends View {

    public interface onIndexPressedListener {
        void onIndexPressed(String text);

        void onMotionEventEnd();
    }

    private final List<String> mSourceDatas = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemHeight = SizeUtils.dp2px(18);
    private final int mHorizontalPadding = SizeUtils.dp2px(6);
    private onIndexPressedListener mOnIndexPressedListener;
    /**
     * The last row reported in this gesture, or -1 between gestures, so the first touch of a
     * gesture always reports.
     */
    private int mLastIndex = -1;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#555555"));
        mPaint.setTextSize(SizeUtils.sp2px(11));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The entries, top to bottom.
     */
    public void setSourceDatas(List<String> sourceDatas) {
        // The entries are copied, so later changes to the caller's list do not reach the view;
        // null gives an empty strip.
        mSourceDatas.clear();
        if (sourceDatas != null) {
            mSourceDatas.addAll(sourceDatas);
        }
        // Both calls are needed: the entry count and widths change the measured size, and the text
        // changes the drawing.
        requestLayout();
        invalidate();
    }

    public void setmOnIndexPressedListener(onIndexPressedListener listener) {
        mOnIndexPressedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        for (String text : mSourceDatas) {
            maxTextWidth = Math.max(maxTextWidth, mPaint.measureText(text));
        }
        // For example, widest text 20.3 px with padding 6 dp at density 3 (18 px) gives a width of
        // 21 + 36 plus the view's own padding.
        int width = (int) Math.ceil(maxTextWidth) + 2 * mHorizontalPadding + getPaddingLeft() + getPaddingRight();
        int height = mSourceDatas.size() * mItemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // FontMetrics.top is negative, so this centres the text vertically in the row: for
        // example, a row of 54 px with top -30 and bottom 8 puts the baseline 38 px down the row.
        float baselineOffset = (mItemHeight - fm.bottom - fm.top) / 2f;
        for (int i = 0; i < mSourceDatas.size(); i++) {
            canvas.drawText(mSourceDatas.get(i), centerX, getPaddingTop() + i * mItemHeight + baselineOffset, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no entries the touch is declined, so it goes on to the parent.
        if (mSourceDatas.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example, with top padding 0, rows of 54 px and the finger at y 120: 120 / 54
                // = 2.2, which gives row 2. A finger above the strip or below the last row is
                // clamped to the first or last entry.
                int index = (int) ((event.getY() - getPaddingTop()) / mItemHeight);
                index = Math.max(0, Math.min(index, mSourceDatas.size() - 1));
                if (index != mLastIndex) {
                    mLastIndex = index;
                    if (mOnIndexPressedListener != null) {
                        mOnIndexPressedListener.onIndexPressed(mSourceDatas.get(index));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastIndex = -1;
                if (mOnIndexPressedListener != null) {
                    mOnIndexPressedListener.onMotionEventEnd();
                }
                return true;
            default:
                return true;
        }
    }
}
