package com.beldavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.beldavik.model.RangeBarPointBean;

/**
 * Price range slider: a track with two thumbs and the minimum and maximum labels under its ends.
 * Thumb values snap to steps of the interval between min and max. The thumbs may cross; each
 * reports its own value (left thumb first). The listener hears every move and the release.
 * Thumb places are kept in a RangeBarPointBean (x: fraction of the track, y: value) so a saved
 * selection can be put back.
 */
public class RangeBarView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String mMinText = "";
    private String mMaxText = "";
    private int mMin;
    private int mMax = 100;
    private int mInterval;
    private OnMoveValueListener mListener;

    /** Thumb places as fractions of the track, 0 to 1. */
    private float mLeftFraction = 0f;
    private float mRightFraction = 1f;
    /** 1 left thumb, 2 right thumb, 0 none. */
    private int mDragging;

    private final int mThumbRadius = UIsUtils.dipToPx(12);
    private final int mTrackHeight = UIsUtils.dipToPx(3);

    public RangeBarView(Context context) {
        this(context, null);
    }

    public RangeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.parseColor("#FFEEEEEE"));
        mRangePaint.setColor(Color.parseColor("#FFFFBA19"));
        mThumbPaint.setColor(Color.WHITE);
        mThumbBorderPaint.setColor(Color.parseColor("#FFDDDDDD"));
        mThumbBorderPaint.setStyle(Paint.Style.STROKE);
        mThumbBorderPaint.setStrokeWidth(UIsUtils.dipToPx(1));
        mTextPaint.setColor(Color.parseColor("#FF999999"));
        mTextPaint.setTextSize(UIsUtils.spToPx(12));
    }

    public void setData(String minText, String maxText, int min, int max, int interval, OnMoveValueListener listener) {
        mMinText = minText == null ? "" : minText;
        mMaxText = maxText == null ? "" : maxText;
        mMin = min;
        mMax = Math.max(min, max);
        mInterval = interval;
        mListener = listener;
        mLeftFraction = 0f;
        mRightFraction = 1f;
        invalidate();
    }

    /**
     * Puts the thumbs back where the bean says; null puts them at both ends.
     */
    public void setRangeBarPoint(RangeBarPointBean bean) {
        if (bean == null) {
            mLeftFraction = 0f;
            mRightFraction = 1f;
        } else {
            mLeftFraction = clamp(bean.getLeftX());
            mRightFraction = clamp(bean.getRightX());
        }
        invalidate();
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }

    private int valueOf(float fraction) {
        if (mMax == mMin) {
            return mMin;
        }
        if (fraction >= 1f) {
            return mMax;
        }
        if (mInterval > 0) {
            int step = Math.round(fraction * (mMax - mMin) / (float) mInterval);
            return Math.min(mMax, mMin + step * mInterval);
        }
        return Math.round(mMin + fraction * (mMax - mMin));
    }

    private float fractionOf(int value) {
        if (mMax == mMin) {
            return 0f;
        }
        return clamp((value - mMin) / (float) (mMax - mMin));
    }

    private float trackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float trackY() {
        return getPaddingTop() + mThumbRadius + UIsUtils.dipToPx(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        int wanted = getPaddingTop() + mThumbRadius * 2 + UIsUtils.dipToPx(10)
                + (int) Math.ceil(fm.bottom - fm.top) + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        float y = trackY();
        float width = right - left;
        canvas.drawRect(left, y - mTrackHeight / 2f, right, y + mTrackHeight / 2f, mTrackPaint);
        float lx = left + width * mLeftFraction;
        float rx = left + width * mRightFraction;
        canvas.drawRect(Math.min(lx, rx), y - mTrackHeight / 2f, Math.max(lx, rx), y + mTrackHeight / 2f, mRangePaint);
        drawThumb(canvas, lx, y);
        drawThumb(canvas, rx, y);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textY = y + mThumbRadius + UIsUtils.dipToPx(8) - fm.top;
        canvas.drawText(mMinText, getPaddingLeft(), textY, mTextPaint);
        canvas.drawText(mMaxText, getWidth() - getPaddingRight() - mTextPaint.measureText(mMaxText), textY, mTextPaint);
    }

    private void drawThumb(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, mThumbRadius, mThumbPaint);
        canvas.drawCircle(x, y, mThumbRadius, mThumbBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float width = trackRight() - trackLeft();
        if (width <= 0) {
            return false;
        }
        float fraction = clamp((event.getX() - trackLeft()) / width);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float dl = Math.abs(fraction - mLeftFraction);
                float dr = Math.abs(fraction - mRightFraction);
                float slop = (mThumbRadius * 2f) / width;
                if (Math.min(dl, dr) > slop) {
                    return false;
                }
                // On a tie the thumb that can move toward the touch is taken.
                mDragging = dl < dr || (dl == dr && fraction < mLeftFraction) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    return false;
                }
                moveThumb(fraction);
                notifyListener(false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging == 0) {
                    return false;
                }
                moveThumb(fraction);
                mDragging = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                notifyListener(true);
                return true;
            default:
                return true;
        }
    }

    /**
     * The thumb follows the finger, then settles on the place of its snapped value.
     */
    private void moveThumb(float fraction) {
        float snapped = fractionOf(valueOf(fraction));
        if (mDragging == 1) {
            mLeftFraction = snapped;
        } else {
            mRightFraction = snapped;
        }
        invalidate();
    }

    private void notifyListener(boolean released) {
        if (mListener == null) {
            return;
        }
        int leftValue = valueOf(mLeftFraction);
        int rightValue = valueOf(mRightFraction);
        RangeBarPointBean bean = new RangeBarPointBean(mLeftFraction, mRightFraction, leftValue, rightValue);
        if (released) {
            mListener.onMoveValue(leftValue, rightValue, bean);
            mListener.onUpValue(leftValue, rightValue, bean);
        } else {
            mListener.onMoveValue(leftValue, rightValue, bean);
        }
    }

    public interface OnMoveValueListener {
        void onMoveValue(int leftValue, int rightValue, RangeBarPointBean rangeBarPointBean);

        void onUpValue(int leftValue, int rightValue, RangeBarPointBean rangeBarPointBean);
    }
}
