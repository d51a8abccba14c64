/*
 * Gives every RecyclerView item a fixed gap of mSpace pixels below it, plus the same gap above the
 * item at adapter position 0, so each pair of neighbours is spaced by exactly one gap.
 */
package com.beldavik.module.member.decoration;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * item的间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {


    private int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //每个item的底部的间距
        outRect.bottom = mSpace;
        //第一个item的顶部也应该有间距
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }

    /**
     * The value goes straight into the Rect offsets, so it is in pixels; callers convert dp
     * themselves.
     */
    public SpaceItemDecoration(int space) {
        mSpace = space;
    }
}
