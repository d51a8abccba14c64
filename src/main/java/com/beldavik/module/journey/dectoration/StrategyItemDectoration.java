/*
 * Adds horizontal gaps between grid items laid out three to a row, so outer columns stay flush
 * with the edges and neighbours sit 10dp apart.
 */
package com.beldavik.module.journey.dectoration;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.beldavik.util.SizeUtils;

public class StrategyItemDectoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Column comes from the adapter position: position 7 gives 7 % 3 = 1, the middle column,
        // with 5dp on both sides. NO_POSITION (-1) gives -1, which matches no branch.
        int mod = pos % 3;

        if (mod == 0) {
            outRect.left = 0;
            outRect.right = SizeUtils.dp2px(5);
        } else if (mod == 1) {
            outRect.left = SizeUtils.dp2px(5);
            outRect.right = SizeUtils.dp2px(5);
        } else if (mod == 2) {
            outRect.left = SizeUtils.dp2px(5);
            outRect.right = 0;
        }
    }
}
