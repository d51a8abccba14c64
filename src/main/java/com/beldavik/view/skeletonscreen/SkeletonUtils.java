package com.beldavik.view.skeletonscreen;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds skeleton screens. Both are shown as soon as they are built.
 */
public class SkeletonUtils {
    private static final SkeletonUtils INSTANCE = new SkeletonUtils();

    public static SkeletonUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the given skeleton layout in place of the view.
     */
    public ViewSkeletonScreen getViewSkeleton(View view, int skeletonLayoutRes) {
        ViewSkeletonScreen screen = new ViewSkeletonScreen(view, skeletonLayoutRes);
        screen.show();
        return screen;
    }

    /**
     * Shows placeholder rows in place of the list.
     */
    public RecyclerViewSkeletonScreen getRlvSkeleton(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(recyclerView, adapter);
        screen.show();
        return screen;
    }
}
