/*
 * Draws a single-line title whose colour moves across it. onEnter and onLeave store a fraction and
 * a direction; onDraw paints the whole text in mTextColor, then repaints it in mClipColor inside a
 * rectangle that covers that fraction of the width from the matching edge. onMeasure sizes the
 * view to the text plus padding, and the getContent* methods report where the text sits, for
 * indicators that follow the content.
 */
package com.beldavik.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * Title drawn twice: once in the normal colour and, clipped to the part entered so far, in the
 * clip colour, so the colour slides across the text while the pager scrolls.
 */
public class ClipPagerTitleView extends View implements IMeasurablePagerTitleView {
    protected String mText = "";
    protected int mTextColor;
    protected int mClipColor;
    protected boolean mLeftToRight;
    /**
     * Fraction of the width, 0 to 1, drawn in mClipColor; at 0 the second draw is skipped.
     */
    protected float mClipPercent;
    protected boolean mSelectedBold;

    protected final Paint mPaint;
    protected final Rect mTextBounds = new Rect();

    /**
     * Width in pixels of the text at the given size.
     */
    public static int getItemWidth(String text, int textSize) {
        // A null text measures as zero; otherwise the result is the rounded-up text width at that
        // size, without padding.
        if (text == null) {
            return 0;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        return (int) Math.ceil(paint.measureText(text));
    }

    public ClipPagerTitleView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(UIsUtils.dipToPx(16));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureTextBounds();
        // The width wants the rounded-up advance of mText and the height the full font-metrics
        // height, each plus padding; the parent's spec then decides the final size.
        setMeasuredDimension(measureSize(widthMeasureSpec, (int) Math.ceil(mPaint.measureText(mText)) + getPaddingLeft() + getPaddingRight()),
                measureSize(heightMeasureSpec, textHeight() + getPaddingTop() + getPaddingBottom()));
    }

    /**
     * EXACTLY returns the spec size, AT_MOST the smaller of wanted and size (wanted 120 under
     * AT_MOST 100 gives 100), and UNSPECIFIED returns wanted.
     */
    private static int measureSize(int spec, int wanted) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else if (mode == MeasureSpec.AT_MOST) {
            return Math.min(wanted, size);
        }
        return wanted;
    }

    private int textHeight() {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        return (int) Math.ceil(metrics.bottom - metrics.top);
    }

    private void measureTextBounds() {
        mPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = (getWidth() - mPaint.measureText(mText)) / 2f;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // This baseline centres the font box. With height 40, top -20 and bottom 5, y is (40 - 5 +
        // 20) / 2 = 27.5, so the box runs from 7.5 to 32.5, centred on 20.
        float y = (getHeight() - metrics.bottom - metrics.top) / 2f;

        mPaint.setFakeBoldText(false);
        mPaint.setColor(mTextColor);
        canvas.drawText(mText, x, y, mPaint);

        if (mClipPercent > 0) {
            // Saved and restored so the clip applies only to the coloured redraw.
            canvas.save();
            if (mLeftToRight) {
                // With mClipPercent 0.3 on a 100 px view, colour covers 0 to 30 from the left, or
                // 70 to 100 from the right in the other direction.
                canvas.clipRect(0, 0, getWidth() * mClipPercent, getHeight());
            } else {
                canvas.clipRect(getWidth() * (1 - mClipPercent), 0, getWidth(), getHeight());
            }
            mPaint.setFakeBoldText(mSelectedBold);
            mPaint.setColor(mClipColor);
            canvas.drawText(mText, x, y, mPaint);
            mPaint.setFakeBoldText(false);
            canvas.restore();
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The leaving title loses colour from the side the entering one gains it, so the direction
        // flips and the coloured share is what remains: leavePercent 0.3 leaves 0.7.
        mLeftToRight = !leftToRight;
        mClipPercent = 1.0f - leavePercent;
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        mLeftToRight = leftToRight;
        mClipPercent = enterPercent;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        measureTextBounds();
        // Takes the centre of the view minus half the text's ink width, offset by getLeft() into
        // the parent's coordinates. For example, left 200, width 100 and bounds 40 give 230.
        return getLeft() + getWidth() / 2 - mTextBounds.width() / 2;
    }

    @Override
    public int getContentTop() {
        // The vertical content edges are measured from the view's own top and use the font height,
        // not the ink bounds.
        return getHeight() / 2 - textHeight() / 2;
    }

    @Override
    public int getContentRight() {
        measureTextBounds();
        return getLeft() + getWidth() / 2 + mTextBounds.width() / 2;
    }

    @Override
    public int getContentBottom() {
        return getHeight() / 2 + textHeight() / 2;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        // Null becomes an empty string, so measuring and drawing always have text. Layout is
        // requested because the width depends on the text.
        mText = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public float getTextSize() {
        return mPaint.getTextSize();
    }

    public void setTextSize(int textSize) {
        mPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    public int getClipColor() {
        return mClipColor;
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
        invalidate();
    }

    /**
     * Draws the coloured (selected) part of the text in bold.
     */
    public void setSelectedBold(boolean selectedBold) {
        mSelectedBold = selectedBold;
        invalidate();
    }
}
