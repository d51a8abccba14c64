/*
 * An item decoration for a vertical list that reserves a strip below each row and draws a drawable
 * there across the list's padded width, leaving out rows at the start and end. The drawable is
 * built lazily and cached: a ColorDrawable from the colour resource, or the theme's list divider
 * when that resource is 0. getItemOffsets and onDraw both use hasDivider, so the space and the
 * lines are decided for the same rows.
 */
package com.superrecycleview.superlibrary.utils;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖直列表的行分隔线：画在每行下方，可跳过开头和结尾的若干行。
 */
public class SuperDivider extends RecyclerView.ItemDecoration {

    /**
     * Height of a colour line, in pixels.
     */
    private static final int SHAPE_HEIGHT = 1;

    /**
     * Colour resource of a colour line; 0 for the system list divider.
     */
    private int mColorRes;
    /**
     * Cached drawable, null until the first getDrawable call; setColor resets it so the next call
     * rebuilds it from the new resource, e.g. setColor(0) switches to the list divider.
     */
    private Drawable mDrawable;
    private int mStartSkipCount;
    private int mEndSkipCount;

    private SuperDivider(int colorRes) {
        mColorRes = colorRes;
    }

    /**
     * 纯色分隔线，颜色用setColor设置（默认浅灰）
     */
    public static SuperDivider newShapeDivider() {
        return new SuperDivider(android.R.color.darker_gray);
    }

    /**
     * 使用系统列表分隔线图片（android:listDivider）的分隔线
     */
    public static SuperDivider newBitmapDivider() {
        return new SuperDivider(0);
    }

    /**
     * @param colorRes 颜色资源id
     */
    public SuperDivider setColor(int colorRes) {
        mColorRes = colorRes;
        mDrawable = null;
        return this;
    }

    /**
     * 开头的count行下方不画线
     */
    public SuperDivider setStartSkipCount(int count) {
        mStartSkipCount = count;
        return this;
    }

    /**
     * 最后的count行下方不画线
     */
    public SuperDivider setEndSkipCount(int count) {
        mEndSkipCount = count;
        return this;
    }

    private Drawable getDrawable(RecyclerView parent) {
        if (mDrawable == null) {
            if (mColorRes != 0) {
                mDrawable = new ColorDrawable(ContextCompat.getColor(parent.getContext(), mColorRes));
            } else {
                // Read from the list's context theme; the TypedArray is recycled once the drawable
                // has been taken from it.
                TypedArray a = parent.getContext().obtainStyledAttributes(new int[]{android.R.attr.listDivider});
                mDrawable = a.getDrawable(0);
                a.recycle();
            }
        }
        return mDrawable;
    }

    private int getDividerHeight(Drawable drawable) {
        // A ColorDrawable reports an intrinsic height of -1, so colour lines get the 1-pixel
        // height; a null drawable also reserves 1 pixel, though onDraw then draws nothing.
        if (drawable instanceof ColorDrawable || drawable == null || drawable.getIntrinsicHeight() <= 0) {
            return SHAPE_HEIGHT;
        }
        return drawable.getIntrinsicHeight();
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // NO_POSITION is returned for a view with no adapter position, such as one being removed;
        // that view gets no divider.
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        // Example: 10 items with start skip 1 and end skip 2 give lines under positions 1 through
        // 7.
        return position >= mStartSkipCount && position < adapter.getItemCount() - mEndSkipCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            outRect.set(0, 0, 0, getDividerHeight(getDrawable(parent)));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Drawable drawable = getDrawable(parent);
        if (drawable == null) {
            return;
        }
        int height = getDividerHeight(drawable);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin and the rounded translationY keeps the line at the row's
            // visible bottom while the row animates.
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            drawable.setBounds(left, top, right, top + height);
            drawable.draw(c);
        }
    }
}
