/*
 * Draws a divider after every child currently laid out in a RecyclerView and reserves matching
 * space for it. The constructor fixes the drawable and the orientation. getItemOffsets makes room
 * below or to the right of each item, and onDraw paints into that room, so both must use the same
 * thickness.
 */
package com.beldavik.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Thin divider between the items of a list: under each item of a vertical list (orientation 1),
 * or right of each item of a horizontal one (orientation 0). The theme's list divider is used,
 * or a 1px light grey line.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        // A ColorDrawable reports -1 for both intrinsic sizes, so a theme divider with no size is
        // replaced. The fallback's own size of -1 leaves thickness at 1px.
        if (divider == null || (divider.getIntrinsicHeight() <= 0 && divider.getIntrinsicWidth() <= 0)) {
            divider = new ColorDrawable(Color.parseColor("#FFEEEEEE"));
        }
        mDivider = divider;
        // Any value other than HORIZONTAL_LIST, such as 5, is treated as vertical.
        mOrientation = orientation == HORIZONTAL_LIST ? HORIZONTAL_LIST : VERTICAL_LIST;
    }

    /**
     * Uses the height for vertical lists and the width for horizontal ones; a zero or negative
     * size becomes 1.
     */
    private int thickness() {
        int size = mOrientation == VERTICAL_LIST ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int size = thickness();
        int count = parent.getChildCount();
        if (mOrientation == VERTICAL_LIST) {
            int left = parent.getPaddingLeft();
            // The line spans the list's width inside its side padding.
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Adding the child's translation keeps the line attached to an item while it
                // animates.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(left, top, right, top + size);
                mDivider.draw(c);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, top, left + size, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            // Every item, the last included, gets the gap, matching onDraw, which draws under each
            // child.
            outRect.set(0, 0, 0, thickness());
        } else {
            outRect.set(0, 0, thickness(), 0);
        }
    }
}
