/*
 * Adds 19dp of spacing to staggered-grid items from the third adapter position onward: items in
 * even spans get it on the left, and items in odd spans get it on the right.
 */
package com.beldavik.module.explore.widget;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.beldavik.util.SizeUtils;

public class SpaceItemStragDectoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a StaggeredGridLayoutManager; layout params from any other layout
        // manager throw a ClassCastException here.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);

        // Positions 0 and 1 keep zero offsets.
        if (position > 1) {
            //设置偶数列左边
            if (layoutParams.getSpanIndex() % 2 == 0) {
                //转换成PX像素
                outRect.left = SizeUtils.dp2px(19);
            } else//设置奇数列右边
                outRect.right = SizeUtils.dp2px(19);
        }

    }
}
