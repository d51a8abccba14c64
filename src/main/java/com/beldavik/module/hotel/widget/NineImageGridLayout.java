/*
 * Lays out up to nine images as a grid of equal cells. setImageUrls rebuilds one image view per
 * URL, rounding the cells that sit at a grid corner. onMeasure then picks the column count and
 * cell size from the child count and the layout width, and onLayout places each child row by row.
 * The column count, cell size and cached layout width are fields that onMeasure writes and that
 * onLayout, getDesiredHeight and getDesiredWidth read, so a measure pass must come first. A click
 * on a cell goes to the listener from setClickListener, together with the cell's index.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.module.hotel.widget.dialog.MyImageView;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class NineImageGridLayout extends ViewGroup {

    private final float DEFAULT_SPACING = 2.5f;     // 默认图片之间的间隔 2.5dp
    private final float MAX_WIDTH_PERCENTAGE = 0.7714286f;

    /**
     * Chosen by onMeasure from the child count: 1, 2 or 3. A value from setColumnCount lasts only
     * until the next measure pass.
     */
    private int mColumnCount;
    /**
     * Cell width divided by cell height. setImageUrls sets it to 1, and onMeasure divides the cell
     * width by it for every count except 1.
     */
    private float mItemAspectRatio;
    /**
     * Gap in pixels between cells, used both across and down.
     */
    private float mSpacing;
    /**
     * Content width, without padding, that cells are sized from. It is taken from the width spec
     * only while it is 0 and then kept, so later spec widths do not resize the grid unless
     * setLayoutWidth resets it.
     */
    private int mLayoutWidth;
    /**
     * Cell size in pixels from the last onMeasure; every child is measured and laid out at exactly
     * this size.
     */
    private int mItemWidth;
    private int mItemHeight;
    private IClickPosListener mListener;

    public NineImageGridLayout(Context context) {
        this(context, null);
    }

    public NineImageGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Spacing is converted once from dp to pixels with the display density, e.g. 2.5dp at density
     * 3 gives 7.5px; setSpacing takes pixels directly.
     */
    public NineImageGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 默认图片之间的间隔 2.5dp
        mSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  DEFAULT_SPACING,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the height of all rows, the gaps between them and the vertical padding. There are
     * (children - 1) / columns + 1 rows. E.g. 5 children in 3 columns with 95px cells and 7.5px
     * gaps: lineNum is 1, and 95 * 2 + 7.5 = 197.5 is truncated to 197. With no children only the
     * padding is returned.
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
     * Fewer children than columns sit side by side in one row; otherwise the width is one full row
     * of mColumnCount items and their gaps, e.g. 9 children in 3 columns give 3 items plus 2 gaps.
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
        // With no children the width is just the horizontal padding.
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

    /**
     * Rows needed for n images in a fixed three-column grid, rounded up: 7 gives 2 + 1 = 3, and 9
     * gives 3. It ignores mColumnCount; setImageUrls calls it only for counts that onMeasure lays
     * out in 3 columns.
     */
    public int getRowCount(int mImageArray) {
        if (mImageArray % 3 == 0) {
            return mImageArray / 3;
        } else {
            return mImageArray / 3 + 1;
        }
    }

    public float getSpacing() {
        return mSpacing;
    }

    /**
     * Measures a child against the parent's specs less the padding. onMeasure has already written
     * a fixed size into the child's layout params, so getChildMeasureSpec returns an exact spec of
     * that size.
     */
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
     * Places child i at column i % columns and row i / columns, stepping by cell plus gap from the
     * padding. E.g. i = 4 with 3 columns, 95px cells and 7.5px gaps sits at column 1, row 1, with
     * left = paddingLeft + 102 after 102.5 is truncated. The passed bounds are not used.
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

    /**
     * Works out the grid shape and cell size from the child count, forces that size on every
     * child, then reports its own size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();

        if (mLayoutWidth == 0) {
            mLayoutWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        }
        // One image fills the whole width as a square; the aspect ratio is not applied here.
        if (count == 1) {
            mColumnCount = 1;
            mItemWidth = mLayoutWidth;
            mItemHeight = mItemWidth;
        } else if (count == 2){
            mColumnCount = 2;
            mItemWidth = (int) ((mLayoutWidth - mSpacing) / 2.0f);
            mItemHeight = (int) (mItemWidth / mItemAspectRatio);
        } else if (count ==4){
            mColumnCount = 2;
            mItemWidth = (int) ((mLayoutWidth - mSpacing) / 2.0f);
            mItemHeight = (int) (mItemWidth / mItemAspectRatio);
        } else {
            mColumnCount = 3;
            mItemWidth = (int) ((mLayoutWidth - mSpacing * 2) / 3.0f);
            mItemHeight = (int) (mItemWidth / mItemAspectRatio);
        }

        for (int i = 0; i < getChildCount(); i++) {
            // 为每个 item 设置高宽
            View child = getChildAt(i);
            // Overwriting the child's layout params is what makes measureChild produce an exact
            // spec of the cell size.
            LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.width = mItemWidth;
            layoutParams.height = mItemHeight;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        // A wrap or unbounded height becomes the exact height of the rows; an exact spec from the
        // parent is kept as given.
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getDesiredHeight(mItemHeight), MeasureSpec.EXACTLY);
        }

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // The width spec gets the same treatment, using getDesiredWidth.
        if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.UNSPECIFIED) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getDesiredWidth(mItemWidth), MeasureSpec.EXACTLY);
        }

        // View.onMeasure then records the two sizes; with exact specs the spec sizes are used
        // unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The listener is read only when a cell is clicked, so it may be set before or after
     * setImageUrls. While it is null the callback is skipped.
     */
    public void setClickListener(final IClickPosListener listener) {
        mListener = listener;
    }

    /**
     * onMeasure replaces this value on its next run, choosing the column count from the child
     * count.
     */
    public void setColumnCount(int columnCount) {
        this.mColumnCount = columnCount;
        invalidate();
    }

    /**
     * Replaces all cells with one image view for each of the first nine URLs; null or an empty
     * list leaves the grid empty. Cells at a grid corner are loaded through LyGlideUtils with
     * radius 12, corner flags and a placeholder named for that corner. The other cells get a plain
     * load.
     */
    public void setImageUrls(List<String> urls) {
        // 先移除其他所有 view
        removeAllViews();
        if (urls == null || urls.isEmpty()) {
            return;
        }

       int count = urls.size();
        if (count > 9) {
            count = 9;
        }
        // 图片高宽比为 1:1
        mItemAspectRatio = 1.0f;
        for (int i = 0; i < count; i++) {
            final MyImageView imageView = new MyImageView(getContext());
            imageView.setBackground(null);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A single image gets the all-corner rounded load, with a target size of the full
            // screen width.
            if (count ==1){
                LyGlideUtils.loadRoundCornerImage(urls.get(i), imageView, R.drawable.ic_huazhu_default_corner_12, 12, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
            } else if (count == 2){
                // Two images share one row: each gets its own flag set and side placeholder, at
                // half the screen width.
                if (i == 0) {
                    LyGlideUtils.loadPositionRoundCornerImage(urls.get(i), imageView, R.drawable.ic_huazhu_default_corner_left_12, 12, true, false, true, false, ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenWidth() / 2);
                } else {
                    LyGlideUtils.loadPositionRoundCornerImage(urls.get(i), imageView, R.drawable.ic_huazhu_default_corner_right_12, 12, false, true, false, true, ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenWidth() / 2);
                }
            } else {
                // Three images fill one row of 3, and the middle one at index 1 is loaded without
                // rounding.
                if (count == 3) {
                    if (i == 0) {
                        LyGlideUtils.loadPositionRoundCornerImage(urls.get(i), imageView, R.drawable.ic_huazhu_default_corner_left_12, 12, true, false, true, false, ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3);
                    } else if (i == 1) {
                        LyGlideUtils.loadUrl(urls.get(i), imageView, R.drawable.ic_huazhu_default);
                    } else {
                        LyGlideUtils.loadPositionRoundCornerImage(urls.get(i), imageView, R.drawable.ic_huazhu_default_corner_right_12, 12, false, true, false, true, ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3);
                    }
                } else if (count == 4) {
                    // Four images form 2 rows of 2, so indexes 0 to 3 are each a corner cell with
                    // their own flag set.
                    if (i == 0) {
                        LyGlideUtils.loadPositionRoundCornerImage(urls.get(i), imageView, R.drawable.ic_huazhu_default_corner_left_top_12, 12, true, false, false, false, ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenWidth() / 2);
                    } else if (i == 1) {
                        LyGlideUtils.loadPositionRoundCornerImage(urls.get(i), imageView, R.drawable.ic_huazhu_default_corner_right_top_12, 12, false, true, false, false, ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenWidth() / 2);
                    } else if (i == 2) {
                        LyGlideUtils.loadPositionRoundCornerImage(urls.get(i), imageView, R.drawable.ic_huazhu_default_corner_left_bottom_12, 12, false, false, true, false, ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenWidth() / 2);
                    } else {
                        LyGlideUtils.loadPositionRoundCornerImage(urls.get(i), imageView, R.drawable.ic_huazhu_default_corner_right_bottom_12, 12, false, false, false, true, ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenWidth() / 2);
                    }
                } else {
                    // Five to nine images use 3 columns. Indexes 0 and 2 are the top corners, and
                    // the first cell of the last row, (rows - 1) * 3, is bottom-left; e.g. 7
                    // images give 3 rows and index 6.
                    if (i == 0) {
                        LyGlideUtils.loadPositionRoundCornerImage(urls.get(i), imageView, R.drawable.ic_huazhu_default_corner_left_top_12, 12, true, false, false, false, ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3);
                    } else if (i == 2) {
                        LyGlideUtils.loadPositionRoundCornerImage(urls.get(i), imageView, R.drawable.ic_huazhu_default_corner_right_top_12, 12, false, true, false, false, ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3);
                    } else if (i == (getRowCount(count) - 1) * 3) {
                        LyGlideUtils.loadPositionRoundCornerImage(urls.get(i), imageView, R.drawable.ic_huazhu_default_corner_left_bottom_12, 12, false, false, true, false, ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3);
                    } else if (i == count-1 && i == (getRowCount(count)) * 3 - 1) {
                        LyGlideUtils.loadPositionRoundCornerImage(urls.get(i), imageView, R.drawable.ic_huazhu_default_corner_right_bottom_12, 12, false, false, false, true, ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3);
                    } else {
                        LyGlideUtils.loadUrl(urls.get(i), imageView, R.drawable.ic_huazhu_default);
                    }
                }
            }

            // Added with default layout params, which onMeasure overwrites with the cell size.
            addView(imageView);
            // A fresh final copy in each iteration lets each click handler report its own index.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.clickImage(position, imageView);
                    }
                    // The click is also passed to the analytics SDK's tracker, whether or not a
                    // listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Pixel width that the cells are divided from; 0 makes the next measure pass take it from the
     * width spec again.
     */
    public void setLayoutWidth(int layoutWidth) {
        this.mLayoutWidth = layoutWidth;
        invalidate();
    }

    /**
     * Takes pixels, not dp.
     */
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
