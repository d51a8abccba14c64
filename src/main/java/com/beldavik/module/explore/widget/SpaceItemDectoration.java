/*
 * Gives every RecyclerView item a 3dp left offset, the first item included, and no offset on the
 * other sides.
 */
package com.beldavik.module.explore.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.util.SizeUtils;

/**
 *
 * 用于设置RecyclerView每个item之间的距离
 *
 */
public class SpaceItemDectoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = SizeUtils.dp2px(3);
    }
}
