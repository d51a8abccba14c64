/*
 * Adds 19dp outer margins to items in a staggered grid. Items in even span indices get left space
 * and odd ones get right space, so in a two-column grid each column is padded on its outer edge.
 * Adapter positions 0 and 1 get no offset.
 */
package com.beldavik.module.explore.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldavik.util.SizeUtils;

public class SpaceItemStagDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);   //该view在整个RecyclerView中位置
        // Position 4 in span 1, for example, gets 19dp on the right. A view with no adapter
        // position reports -1 and gets no offset.
        if (position > 1) {
            int spanIndex = layoutParams.getSpanIndex();    //view占据列位置
            if(spanIndex%2 == 0){
                //左列，左边距
                outRect.left = SizeUtils.dp2px(19);
            } else {
                //右列，右边距
                outRect.right = SizeUtils.dp2px(19);
            }
        }
    }
}
