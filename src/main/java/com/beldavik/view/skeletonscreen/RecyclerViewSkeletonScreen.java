/*
 * Builds a fixed set of placeholder rows in code and gives them, together with the list, to a
 * ViewSkeletonScreen that performs the swap, while show and hide only delegate to it. The adapter
 * passed in is stored and returned by getAdapter.
 */
package com.beldavik.view.skeletonscreen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.view.UIsUtils;

/**
 * Placeholder rows shown in place of a list while its first page loads: grey blocks shaped like
 * list items (a picture and three lines of text). show() and hide() swap the list and the
 * placeholder in the list's parent, leaving the list's adapter untouched.
 */
public class RecyclerViewSkeletonScreen {
    /**
     * Number of placeholder rows, whatever the height of the list.
     */
    private static final int ROW_COUNT = 6;

    private final ViewSkeletonScreen mScreen;
    private final RecyclerView.Adapter mAdapter;

    public RecyclerViewSkeletonScreen(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // The rows are built once here, so repeated show calls reuse the same views.
        mScreen = new ViewSkeletonScreen(recyclerView, buildRows(recyclerView.getContext()));
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public void show() {
        mScreen.show();
    }

    public void hide() {
        mScreen.hide();
    }

    private static View buildRows(Context context) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = UIsUtils.dipToPx(16);
        for (int i = 0; i < ROW_COUNT; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // 16dp at the sides and half of that above and below each row.
            row.setPadding(pad, pad / 2, pad, pad / 2);

            View picture = block(context);
            int size = UIsUtils.dipToPx(96);
            row.addView(picture, new LinearLayout.LayoutParams(size, size));

            LinearLayout lines = new LinearLayout(context);
            lines.setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 gives the text column all the width left beside the
            // picture.
            LinearLayout.LayoutParams linesParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            linesParams.leftMargin = UIsUtils.dipToPx(12);
            float[] widths = {1f, 0.7f, 0.4f};
            for (float w : widths) {
                View line = block(context);
                // Each line is 14dp tall with a 12dp gap beneath it.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, UIsUtils.dipToPx(14));
                lp.bottomMargin = UIsUtils.dipToPx(12);
                LinearLayout holder = new LinearLayout(context);
                // With a weight sum of 1, each line's weight is its share of the column width:
                // full, 70 percent and 40 percent.
                holder.setWeightSum(1f);
                lp.weight = w;
                holder.addView(line, lp);
                lines.addView(holder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(lines, linesParams);
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }

    /**
     * A plain view with a light grey background rounded by 4dp; each block gets its own new
     * drawable.
     */
    private static View block(Context context) {
        View view = new View(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FFF0F0F0"));
        bg.setCornerRadius(UIsUtils.dipToPx(4));
        view.setBackground(bg);
        return view;
    }
}
