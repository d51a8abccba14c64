/*
 * Draws a row of star ImageViews whose drawables show a rating in whole or half steps, read first
 * from XML attributes. setStar is the single path that stores the rating, repaints every star and
 * notifies the listener. Each star's click handler works out a new value from the current one and
 * calls setStar. Star count, size and spacing are fixed when the constructor builds the children.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldavik.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;

public class MyRatingBar extends LinearLayout {

    private float mStarPadding;
    private float mStarImageSize;
    private int mStarCount;
    private float mStarStep;

    private Drawable mStarFillDrawable;
    private Drawable mStarHalfDrawable;
    private Drawable mStarEmptyDrawable;

    private StepSize mStepSize;
    private OnRatingChangeListener mRatingChangeListener;
    private boolean mClickable;

    public MyRatingBar(final Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);

        // Attributes are read by styleable index with defaults, and the array is recycled once all
        // values are copied into fields.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRatingBar);
        mStarImageSize = a.getDimension(5, 20);
        mStarPadding = a.getDimension(6, 10);
        mStarStep = a.getFloat(7, 0);
        // fromStep throws IllegalArgumentException for any value other than 0 or 1.
        mStepSize = StepSize.fromStep(a.getInt(8, 1));
        mStarCount = a.getInteger(1, 5);
        mStarEmptyDrawable = a.getDrawable(2);
        mStarFillDrawable = a.getDrawable(3);
        mStarHalfDrawable = a.getDrawable(4);
        mClickable = a.getBoolean(0, true);
        a.recycle();

        for (int i = 0; i < mStarCount; i++) {
            final ImageView star = getStarImageView();
            star.setImageDrawable(mStarEmptyDrawable);
            star.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mClickable) {
                        // quotient becomes the index of the last full or half star, and BigDecimal
                        // tests for a whole number without float residue. For 2.5 it is 2, the
                        // half star; for 3.0 it drops to 2, the third full star. For 0 it becomes
                        // -1, so every tap counts as beyond it.
                        int quotient = (int) mStarStep;
                        if (new BigDecimal(Float.toString(mStarStep)).subtract(new BigDecimal(Integer.toString(quotient))).floatValue() == 0) {
                            quotient--;
                        }

                        // Tapping beyond that star rates up to and including the tapped one.
                        if (indexOfChild(v) > quotient) {
                            MyRatingBar.this.setStar(MyRatingBar.this.indexOfChild(v) + 1);
                        } else if (indexOfChild(v) == quotient) {
                            if (mStepSize == StepSize.Full) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Compares constant states to tell whether this star currently shows
                            // the half drawable.
                            if (star.getDrawable().getCurrent().getConstantState().equals(mStarHalfDrawable.getConstantState())) {
                                MyRatingBar.this.setStar(MyRatingBar.this.indexOfChild(v) + 1);
                            } else {
                                MyRatingBar.this.setStar(MyRatingBar.this.indexOfChild(v) + 0.5f);
                            }
                        } else {
                            // Tapping an earlier star lowers the rating so it ends at that star,
                            // full.
                            MyRatingBar.this.setStar(MyRatingBar.this.indexOfChild(v) + 1f);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            addView(star);
        }
        // Paints the rating read from attributes; with the default of 0, all stars start empty.
        setStar(mStarStep);
    }

    /**
     * Builds one star sized to the rounded star size, with the padding applied as a right margin
     * after each star.
     */
    private ImageView getStarImageView() {
        ImageView starImageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(Math.round(mStarImageSize), Math.round(mStarImageSize));
        layoutParams.setMargins(0, 0, Math.round(mStarPadding), 0);
        starImageView.setLayoutParams(layoutParams);
        starImageView.setAdjustViewBounds(true);
        starImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        starImageView.setImageDrawable(mStarEmptyDrawable);
        starImageView.setMinimumWidth(10);
        starImageView.setMaxHeight(10);
        return starImageView;
    }

    public float getStar() {
        return mStarStep;
    }

    /**
     * Only gates the star click handlers; the superclass is not called, so the view's own
     * clickable flag is unchanged.
     */
    @Override
    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener mRatingChangeListener) {
        this.mRatingChangeListener = mRatingChangeListener;
    }

    /**
     * The listener is told before the stored value and drawables change. Stars below the integer
     * part turn full and the rest empty, then the star at the integer part turns half if a
     * fraction remains. For example, 2.5 gives two full stars, one half star and the rest empty.
     */
    public void setStar(float star) {
        if (mRatingChangeListener != null) {
            mRatingChangeListener.onRatingChange(star);
        }
        mStarStep = star;
        int quotient = (int) mStarStep;
        // Going through the float's string form makes 2.5 yield exactly 0.5, so a whole number
        // gives a fraction of exactly 0.
        float fraction = new BigDecimal(Float.toString(mStarStep)).subtract(new BigDecimal(Integer.toString(quotient))).floatValue();
        for (int i = 0; i < quotient; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(mStarFillDrawable);
        }
        for (int i = quotient; i < mStarCount; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(mStarEmptyDrawable);
        }
        if (fraction > 0) {
            ((ImageView) getChildAt(quotient)).setImageDrawable(mStarHalfDrawable);
        }
    }

    /**
     * Drawable setters store the new drawable for the next setStar call; stars already shown keep
     * their current image.
     */
    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.mStarEmptyDrawable = starEmptyDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.mStarFillDrawable = starFillDrawable;
    }

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.mStarHalfDrawable = starHalfDrawable;
    }

    public void setStarImageSize(float starImageSize) {
        this.mStarImageSize = starImageSize;
    }

    public void setStepSize(StepSize stepSize) {
        this.mStepSize = stepSize;
    }

    /**
     * Receives each value passed to setStar, whether from a tap or a direct call.
     */
    public interface OnRatingChangeListener {
        /**
         * Called whenever the rating is set
         *
         * @param ratingCount
         */
        void onRatingChange(float ratingCount);
    }

    /**
     * Half and Full map to the step values 0 and 1, and fromStep looks up the constant by that
     * value.
     */
    public enum StepSize {
        Half(0), Full(1);

        int step;

        private StepSize(int step) {
            this.step = step;
        }

        public static StepSize fromStep(int step) {
            for (StepSize mode : values()) {
                if (mode.step == step) {
                    return mode;

                }
            }
            throw new IllegalArgumentException();
        }
    }
}
