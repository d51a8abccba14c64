/*
 * Draws a thin grey line along the bottom plus a rounded bar that marks the selected title.
 * onPageScrolled recomputes the bar from the bounds of the current and next titles. It moves the
 * left and right edges through separate interpolators, blends the colour from the colour list, and
 * can swell the height midway between titles. Nothing is drawn until onPositionDataProvide has
 * given it bounds and a scroll event has arrived.
 */
package com.beldavik.view.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.buildins.ArgbEvaluatorHolder;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Line under the selected title that slides and stretches while the pager scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** Line as wide as the title, minus the x offset on each side. */
    public static final int MODE_MATCH_EDGE = 0;
    /** Line as wide as the title's drawn text, minus the x offset on each side. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** Line of the fixed width set with setLineWidth, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    /** The y offset is measured up from the bottom of the strip. */
    public static final int Y_OFFSET_FROM_BOTTOM = 3;
    /** The y offset is measured down from the bottom of the title's text. */
    public static final int Y_OFFSET_FROM_CONTENT = 4;

    private int mMode = MODE_MATCH_EDGE;
    private int mYOffsetMode = Y_OFFSET_FROM_BOTTOM;
    /**
     * The two edges use separate interpolators, so they can move at different speeds and the bar
     * stretches during a swipe.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();

    private float mYOffset;
    private float mLineHeight;
    /**
     * 0 turns height scaling off; any positive value is the height midway between two titles.
     */
    private float mScaleHeight;
    private float mXOffset;
    private float mLineWidth;
    private float mRoundRadius;
    private boolean mShadow;
    private boolean mNoDrawBottomLine;

    private final Paint mPaint;
    private final Paint mBottomLinePaint;
    /**
     * Held by reference, so refills made by the provider are seen on the next scroll.
     */
    private List<PositionData> mPositionDataList;
    /**
     * Cycled by page index, so a list shorter than the page count repeats.
     */
    private List<Integer> mColors;
    /**
     * Reused on every scroll. It stays empty until the first one, so onDraw skips the bar until
     * then.
     */
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mBottomLinePaint = new Paint();
        mBottomLinePaint.setColor(Color.parseColor("#FFEEEEEE"));
        mLineHeight = UIsUtils.dipToPx(3);
        mLineWidth = UIsUtils.dipToPx(10);
        // Paint shadow layers on shapes need a software layer on hardware-accelerated views on
        // many Android versions; without it the shadow from setShadow may not appear.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mNoDrawBottomLine) {
            // A one-pixel strip across the full width along the view's bottom edge.
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), mBottomLinePaint);
        }
        if (mLineRect.height() > 0) {
            canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        if (mColors != null && mColors.size() > 0) {
            // Math.abs and modulo wrap the index. For example, with 3 colours, position 4 uses
            // colour 1 and blends toward colour 2.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor(ArgbEvaluatorHolder.eval(positionOffset, currentColor, nextColor));
            // The shadow copies the paint colour when it is set, so it is rebuilt after each
            // colour change to match the blended colour.
            if (mShadow) {
                setShadow(true);
            }
        }
        PositionData current = positionAt(position);
        // positionAt invents a place past the last title, so position + 1 is safe on the last
        // page.
        PositionData next = positionAt(position + 1);

        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        if (mMode == MODE_MATCH_EDGE) {
            leftX = current.mLeft + mXOffset;
            nextLeftX = next.mLeft + mXOffset;
            rightX = current.mRight - mXOffset;
            nextRightX = next.mRight - mXOffset;
        } else if (mMode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft + mXOffset;
            nextLeftX = next.mContentLeft + mXOffset;
            rightX = current.mContentRight - mXOffset;
            nextRightX = next.mContentRight - mXOffset;
        } else {
            // In this mode the x offset shifts both edges the same way, moving the bar sideways.
            // In the other modes it narrows the bar from each side.
            leftX = current.horizontalCenter() - mLineWidth / 2 + mXOffset;
            nextLeftX = next.horizontalCenter() - mLineWidth / 2 + mXOffset;
            rightX = current.horizontalCenter() + mLineWidth / 2 + mXOffset;
            nextRightX = next.horizontalCenter() + mLineWidth / 2 + mXOffset;
        }
        // With linear interpolators, a left edge going from 100 to 220 sits at 160 when the offset
        // is 0.5.
        mLineRect.left = leftX + (nextLeftX - leftX) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = rightX + (nextRightX - rightX) * mEndInterpolator.getInterpolation(positionOffset);

        // Half way between two titles the line is scaleHeight tall; on a title it is lineHeight.
        float height = mLineHeight;
        if (mScaleHeight > 0) {
            // midway is 0 on a title and 1 halfway between two. For example, an offset of 0.25
            // gives 0.5, so a 3px line with a scale height of 9 is 6px tall there.
            float midway = 1f - Math.abs(positionOffset * 2f - 1f);
            height = mLineHeight + (mScaleHeight - mLineHeight) * midway;
        }
        if (mYOffsetMode == Y_OFFSET_FROM_CONTENT) {
            // The content bottom is blended linearly, so the bar follows titles whose text sits at
            // different heights.
            float contentBottom = current.mContentBottom + (next.mContentBottom - current.mContentBottom) * positionOffset;
            mLineRect.top = contentBottom + mYOffset;
            mLineRect.bottom = mLineRect.top + height;
        } else {
            // The bar hangs above the bottom edge by mYOffset pixels and grows upward by its
            // height.
            mLineRect.bottom = getHeight() - mYOffset;
            mLineRect.top = mLineRect.bottom - height;
        }
        // Only this and setNoDrawBottomLine request a redraw; other setters show at the next
        // scroll event.
        invalidate();
    }

    /**
     * Titles past either end are imagined one title width further on, so the line can slide out.
     */
    private PositionData positionAt(int index) {
        // For example, three titles 100px wide with the last at 200..300 give index 3 a shift of
        // (3 - 3 + 1) * 100, so it sits at 300..400. Index -1 is shifted left by the first title's
        // width.
        int size = mPositionDataList.size();
        if (index >= 0 && index < size) {
            return mPositionDataList.get(index);
        }
        PositionData ref = mPositionDataList.get(index < 0 ? 0 : size - 1);
        int shift = (index < 0 ? index : index - size + 1) * ref.width();
        PositionData data = new PositionData();
        data.mLeft = ref.mLeft + shift;
        data.mRight = ref.mRight + shift;
        data.mTop = ref.mTop;
        data.mBottom = ref.mBottom;
        data.mContentLeft = ref.mContentLeft + shift;
        data.mContentRight = ref.mContentRight + shift;
        data.mContentTop = ref.mContentTop;
        data.mContentBottom = ref.mContentBottom;
        return data;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Only stores the list and does not redraw; the bar moves at the next onPageScrolled.
        mPositionDataList = dataList;
    }

    public void setMode(int mode) {
        // Any value other than the three mode constants is rejected, so mMode always holds one of
        // them.
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * The same offset is read from the bottom edge or from the content bottom, depending on the
     * mode given with it.
     */
    public void setYOffset(int yOffset, int yOffsetMode) {
        mYOffset = yOffset;
        mYOffsetMode = yOffsetMode;
    }

    public void setLineHeight(int lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setScaleHeight(int scaleHeight) {
        mScaleHeight = scaleHeight;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setLineWidth(int lineWidth) {
        // Read only in MODE_EXACTLY; the other modes take the width from the title's bounds.
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    /**
     * A soft shadow under the line, in the line's colour.
     */
    public void setShadow(boolean shadow) {
        mShadow = shadow;
        if (shadow) {
            // The shadow has a 3dp blur, sits 1dp below the bar, and takes the paint's colour at
            // this moment.
            mPaint.setShadowLayer(UIsUtils.dipToPx(3), 0, UIsUtils.dipToPx(1), mPaint.getColor());
        } else {
            mPaint.clearShadowLayer();
        }
    }

    public void setNoDrawBottomLine(boolean noDrawBottomLine) {
        mNoDrawBottomLine = noDrawBottomLine;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // null falls back to linear, so onPageScrolled never meets a missing interpolator.
        mStartInterpolator = startInterpolator != null ? startInterpolator : new LinearInterpolator();
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator != null ? endInterpolator : new LinearInterpolator();
    }

    public void setColors(Integer... colors) {
        // The arguments are copied into a new list, so later changes to the caller's array do not
        // reach it.
        mColors = new ArrayList<>(Arrays.asList(colors));
        // An empty list keeps the current paint colour, and onPageScrolled then skips blending.
        if (!mColors.isEmpty()) {
            mPaint.setColor(mColors.get(0));
            if (mShadow) {
                setShadow(true);
            }
        }
    }

    public Paint getPaint() {
        // Returns the live paint, so changes made through it affect the next draw.
        return mPaint;
    }
}
