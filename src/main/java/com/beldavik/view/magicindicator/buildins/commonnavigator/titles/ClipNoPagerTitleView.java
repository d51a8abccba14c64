/*
 * Draws a centred title in the normal colour and, when mClipPercent is above zero, again in the
 * clip colour inside a clipped area. Selection sets mClipPercent straight to 1 or 0 rather than
 * tracking scroll progress.
 */
package com.beldavik.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Clip title for strips without a pager: selection colours the whole title at once, and bold
 * applies to the whole text.
 */
public class ClipNoPagerTitleView extends ClipPagerTitleView {

    public ClipNoPagerTitleView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bold is set before both draws, so a selected title is bold in full, not only in its
        // coloured part.
        mPaint.setFakeBoldText(mSelectedBold && mClipPercent > 0);
        float x = (getWidth() - mPaint.measureText(mText)) / 2f;
        android.graphics.Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float y = (getHeight() - metrics.bottom - metrics.top) / 2f;
        mPaint.setColor(mTextColor);
        canvas.drawText(mText, x, y, mPaint);
        if (mClipPercent > 0) {
            canvas.save();
            if (mLeftToRight) {
                canvas.clipRect(0, 0, getWidth() * mClipPercent, getHeight());
            } else {
                canvas.clipRect(getWidth() * (1 - mClipPercent), 0, getWidth(), getHeight());
            }
            mPaint.setColor(mClipColor);
            canvas.drawText(mText, x, y, mPaint);
            canvas.restore();
        }
        // The shared paint is left non-bold for the next measure and draw.
        mPaint.setFakeBoldText(false);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        mClipPercent = 1f;
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mClipPercent = 0f;
        invalidate();
    }
}
