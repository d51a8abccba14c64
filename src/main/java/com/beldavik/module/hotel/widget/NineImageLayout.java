/*
 * Shows a list of images as a grid of square cells, each one third of the layout width less gaps.
 * setImageUrls builds one rounded image view per URL. onMeasure picks 2 columns for exactly four
 * images and 3 otherwise, and onLayout places the cells row by row. The cached layout width,
 * column count and cell size are fields written in onMeasure and read by onLayout and the
 * desired-size helpers. Clicks report the cell's index to the listener from setClickListener.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class NineImageLayout extends ViewGroup {

    private final float DEFAULT_SPACING = 2.5f;     // 默认图片之间的间隔 2.5dp
    private final float MAX_WIDTH_PERCENTAGE = 0.7714286f;

    private int mColumnCount;
    private float mItemAspectRatio;
    private float mSpacing;
    /**
     * Taken from the width spec only while it is 0, then kept until setLayoutWidth changes it.
     */
    private int mLayoutWidth;
    private int mItemWidth;
    private int mItemHeight;
    private IClickPosListener mListener;

    public NineImageLayout(Context context) {
        this(context, null);
    }

    public NineImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 默认图片之间的间隔 2.5dp
        mSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  DEFAULT_SPACING,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Rows are (children - 1) / columns + 1. E.g. 4 children in 2 columns with 95px cells and
     * 7.5px gaps give one extra row: 95 * 2 + 7.5 = 197.5, kept as 197, plus padding. With no
     * children only the padding is returned.
     */
    private int getDesiredHeight(int itemHeight) {
        int height;
        int desiredHeight = getPaddingTop() + getPaddingBottom();
        int intrinsicHeight = getChildCount();
        if (intrinsicHeight > 0) {
            int lineNum = (intrinsicHeight - 1) / mColumnCount;
            height = desiredHeight + (int) (itemHeight * (lineNum +1) + mSpacing * (lineNum));
        } else {
            height = desiredHeight;
        }
        return height;
    }

    /**
     * Fewer children than columns give one row of them with gaps between them; otherwise the width
     * is one full row of mColumnCount items, the grid width.
     */
    private int getDesiredWidth(int itemWidth) {
        int width ;
        int desiredWidth = getPaddingLeft() + getPaddingRight();
        int intrinsicWidth = getChildCount();
        if (intrinsicWidth > 0) {
            if (intrinsicWidth < mColumnCount) {
                width = desiredWidth + (int) (intrinsicWidth * itemWidth + mSpacing * (intrinsicWidth - 1));
            } else {
                width = desiredWidth + (int) (mColumnCount * itemWidth + mSpacing * (mColumnCount - 1));
            }
            return width;
        }
        return desiredWidth;
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public int getItemHeight() {
        return mItemHeight;
    }

    public int getItemWidth() {
        return mItemWidth;
    }

    public float getSpacing() {
        return mSpacing;
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight(), lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingLeft() + getPaddingRight(), lp.height);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Child i goes to column i % columns and row i / columns. With four images in 2 columns, index
     * 3 sits at column 1, row 1.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int columnPosition = i % mColumnCount;
            int rowPosition = i / mColumnCount;
            int left = (int) (getPaddingLeft() + (columnPosition * (mItemWidth + mSpacing)));
            int top = (int) (getPaddingTop() + (rowPosition * (mItemHeight + mSpacing)));
            child.layout(left, top, left + mItemWidth, top + mItemHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (mLayoutWidth == 0) {
            mLayoutWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        }
        // Four images use 2 columns of the same one-third cells, so the 2 by 2 block is narrower
        // than the layout width.
        if (count ==4){
            mColumnCount = 2;
        } else {
            mColumnCount = 3;
        }

        // Cell width is always a third of the width less two gaps, e.g. (300 - 15) / 3 = 95,
        // whatever the column count. Height follows the aspect ratio, which setImageUrls sets to
        // 1.
        mItemWidth = (int) ((mLayoutWidth - mSpacing * 2) / 3.0f);
        mItemHeight = (int) (mItemWidth / mItemAspectRatio);

        for (int i = 0; i < getChildCount(); i++) {
            // 为每个 item 设置高宽
            View child = getChildAt(i);
            LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.width = mItemWidth;
            layoutParams.height = mItemHeight;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        // A wrap or unbounded height becomes the exact height of the rows; an exact spec is kept.
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getDesiredHeight(mItemHeight), MeasureSpec.EXACTLY);
        }

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // For a wrap or unbounded width, fewer than 3 children shrink it, e.g. 2 images give 2 *
        // 95 + 7.5 = 197 plus padding.
        if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.UNSPECIFIED) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getDesiredWidth(mItemWidth), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setClickListener(final IClickPosListener listener) {
        mListener = listener;
    }

    public void setColumnCount(int columnCount) {
        this.mColumnCount = columnCount;
        invalidate();
    }

    /**
     * Replaces all cells with one image view per URL, with no upper limit on the count; null or an
     * empty list leaves it empty.
     */
    public void setImageUrls(List<String> urls) {
        // 先移除其他所有 view
        removeAllViews();
        if (urls == null || urls.isEmpty()) {
            return;
        }

       int count = urls.size();

        // 图片高宽比为 1:1
        mItemAspectRatio = 1.0f;
        for (int i = 0; i < count; i++) {
            final ImageView imageView = new ImageView(getContext());
            // Every image gets the same radius-8 rounded load, with a target size of a third of
            // the screen width.
            LyGlideUtils.loadRoundCornerImage(urls.get(i), imageView, R.drawable.ic_huazhu_default_corner_8, 8, ScreenUtils.getScreenWidth()/3, ScreenUtils.getScreenWidth()/3);
            addView(imageView);
            final int position = i;
            // The listener is read at click time, and the click is also passed to the analytics
            // tracker.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.clickImage(position, imageView);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * 0 makes the next measure pass take the width from the spec again.
     */
    public void setLayoutWidth(int layoutWidth) {
        this.mLayoutWidth = layoutWidth;
        invalidate();
    }

    public void setSpacing(float spacing) {
        this.mSpacing = spacing;
        invalidate();
    }
    /**
     * Receives the clicked cell's index, in URL order, and its image view.
     */
    public interface IClickPosListener {
        void clickImage(int pos, ImageView imageView);
    }
}
