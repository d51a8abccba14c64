/*
 * Renders a vertical wheel whose whole position is one pixel offset, mScrollY. Touch drags move it
 * directly. Flings and the final snap run through an OverScroller that computeScroll steps each
 * frame. mFling and mSettling record which phase is running, so a finished fling leads to a snap
 * and a finished snap leads to the selection callback being posted. onDraw places each visible
 * item from mScrollY and fades it by its distance from the centre row.
 */
package com.beldavik.view.member.LoopView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: the items roll vertically, the middle row (between two lines) is the selection.
 * It can be dragged or flung; when it comes to rest it snaps to the nearest item and tells the
 * listener which item is selected.
 */
public class LoopView extends View {
    /**
     * Number of rows onMeasure asks for; more rows may be partly visible if the view is taller.
     */
    private static final int VISIBLE_COUNT = 5;

    final List<String> items = new ArrayList<>();
    OnItemSelectedListener onItemSelectedListener;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final GestureDetector mGestureDetector;
    private final OverScroller mScroller;

    private float mTextSize;
    private int mItemHeight;
    /** Scroll offset in pixels; item i is selected at i * itemHeight. */
    private int mScrollY;
    private float mLastY;
    private boolean mFling;
    private boolean mSettling;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterPaint.setColor(Color.parseColor("#FF333333"));
        mOuterPaint.setColor(Color.parseColor("#FFAAAAAA"));
        mLinePaint.setColor(Color.parseColor("#FFE5E5E5"));
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        mGestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        mGestureDetector.setIsLongpressEnabled(false);
        mScroller = new OverScroller(context);
        setTextSize(16);
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float sizeSp) {
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(mTextSize);
        mOuterPaint.setTextSize(mTextSize * 0.85f);
        // The row height is 2.4 times the text size: 16 sp at scale 3 gives 48 px text and 115 px
        // rows.
        mItemHeight = (int) (mTextSize * 2.4f);
        requestLayout();
        invalidate();
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Resets to the first item without notifying the listener.
        mScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        // Rounds to the nearest row and clamps to the list, so overscroll still maps to an end
        // item. With 115 px rows, 172 gives 1 and 173 gives 2.
        int index = Math.round(mScrollY / (float) mItemHeight);
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    private int maxScroll() {
        return Math.max(0, (items.size() - 1) * mItemHeight);
    }

    /**
     * Flings the wheel; velocityY is the finger's speed (down is positive).
     */
    void smoothScrollByVelocity(float velocityY) {
        mScroller.forceFinished(true);
        mFling = true;
        mSettling = false;
        // Velocity is negated because moving down the list raises mScrollY while the finger moves
        // up. The fling stops within 0 to maxScroll().
        mScroller.fling(0, mScrollY, 0, (int) -velocityY, 0, 0, 0, maxScroll());
        postInvalidateOnAnimation();
    }

    private void settle() {
        // Animates over 200 ms to the exact offset of the nearest item.
        int target = getSelectedItem() * mItemHeight;
        mFling = false;
        mSettling = true;
        mScroller.startScroll(0, mScrollY, 0, target - mScrollY, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame does one of three things: it advances the running animation, or, once that
        // ends, it turns a finished fling into a snap, or a finished snap into a posted selection
        // callback.
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (mFling) {
            settle();
        } else if (mSettling) {
            mSettling = false;
            if (onItemSelectedListener != null) {
                post(new OnItemSelectedRunnable(this));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        // A release counts as a fling only when the detector consumes the UP event; an UP it does
        // not consume gets the snap below.
        boolean flung = mGestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or snap where it is.
                mScroller.forceFinished(true);
                mFling = false;
                mSettling = false;
                mLastY = event.getY();
                // Keeps parents such as scroll views from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                mScrollY += (int) (mLastY - y);
                // A drag may overshoot each end by half a row. With 115 px rows and 5 items, the
                // range is -57 to 517.
                mScrollY = Math.max(-mItemHeight / 2, Math.min(maxScroll() + mItemHeight / 2, mScrollY));
                mLastY = y;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps only when this release started no fling and none is running; a running
                // fling snaps when it ends, in computeScroll.
                if (!flung && !mFling) {
                    settle();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(mItemHeight * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float half = mItemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, mLinePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, mLinePaint);
        if (items.isEmpty()) {
            return;
        }
        // One extra row on each side covers items that are partly visible at the edges.
        int first = (int) Math.floor((mScrollY - centerY) / mItemHeight) - 1;
        int last = (int) Math.ceil((mScrollY + centerY) / mItemHeight) + 1;
        for (int i = Math.max(0, first); i <= Math.min(items.size() - 1, last); i++) {
            float itemCenter = centerY + i * mItemHeight - mScrollY;
            float distance = Math.abs(itemCenter - centerY);
            boolean center = distance < half;
            Paint paint = center ? mCenterPaint : mOuterPaint;
            // Opacity falls with distance from the centre and never drops below 20%. With centre
            // 288, rows of 115 and distance 115, it is 255 × 0.715 = 182.
            int alpha = (int) (255 * Math.max(0.2f, 1f - distance / (centerY + mItemHeight)));
            paint.setAlpha(alpha);
            String text = items.get(i);
            float x = (getWidth() - paint.measureText(text)) / 2f;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting by half of ascent plus descent centres the glyphs on the row's middle.
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, x, baseline, paint);
        }
        // Both paints are reused across frames, so full opacity is restored.
        mCenterPaint.setAlpha(255);
        mOuterPaint.setAlpha(255);
    }
}
