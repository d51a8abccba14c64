/*
 * RecyclerView decoration that adds the same spacing on all four sides of every item.
 */
package com.beldavik.module.journey.widget;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbouring items each add mSpace, so the gap between two items is double the edge gap;
        // for example, 8 gives 16.
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        outRect.top = mSpace;
    }
    public SpacesItemDecoration(int mSpace) {
        this.mSpace = mSpace;
    }
}
