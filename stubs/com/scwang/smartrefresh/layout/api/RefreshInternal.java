// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by Maven Central: only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** What the layout calls on a header or footer. Only getView is required. */
public interface RefreshInternal {
    @NonNull
    View getView();

    /**
     * The header/footer was pulled or is springing back. offset is the distance in px,
     * percent = offset / height.
     */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    default void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                                @NonNull RefreshState newState) {
    }

    /** Refreshing/loading has begun. */
    default void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /** Refreshing/loading ended; returns how many ms to keep showing before springing back. */
    default int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    default void setPrimaryColors(int... colors) {
    }
}
