// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by Maven Central: only the members the app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A header that lies behind the content (its own children are the "second floor") and wraps an
 * ordinary refresh header. Pulling past floorRage x header height and releasing opens the floor.
 * Rages are multiples of the header height: refreshRage = refresh threshold, maxRage = max pull.
 */
public class TwoLevelHeader extends FrameLayout implements RefreshHeader {
    private RefreshHeader refreshHeader;
    private OnTwoLevelListener twoLevelListener;
    private boolean enableTwoLevel = true;
    private boolean enablePullToCloseTwoLevel = true;
    private float floorRage = 1.9f;
    private float maxRage = 2.5f;
    private float refreshRage = 1f;

    public TwoLevelHeader(Context context) {
        this(context, null);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLevelHeader setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        return this;
    }

    public TwoLevelHeader setEnableTwoLevel(boolean enabled) {
        enableTwoLevel = enabled;
        return this;
    }

    public TwoLevelHeader setEnablePullToCloseTwoLevel(boolean enabled) {
        enablePullToCloseTwoLevel = enabled;
        return this;
    }

    public TwoLevelHeader setFloorRage(float rage) {
        floorRage = rage;
        return this;
    }

    public TwoLevelHeader setMaxRage(float rage) {
        maxRage = rage;
        return this;
    }

    public TwoLevelHeader setRefreshRage(float rage) {
        refreshRage = rage;
        return this;
    }

    public TwoLevelHeader setOnTwoLevelListener(OnTwoLevelListener listener) {
        twoLevelListener = listener;
        return this;
    }

    /** Closes the second floor: the content springs back over it. */
    public TwoLevelHeader finishTwoLevel() {
        ViewParent parent = getParent();
        if (parent instanceof SmartRefreshLayout) {
            ((SmartRefreshLayout) parent).closeHeaderOrFooter();
        }
        return this;
    }

    // ---- used by SmartRefreshLayout ----

    public boolean isEnableTwoLevel() {
        return enableTwoLevel;
    }

    public boolean isEnablePullToCloseTwoLevel() {
        return enablePullToCloseTwoLevel;
    }

    public float getFloorRage() {
        return floorRage;
    }

    public float getMaxRage() {
        return maxRage;
    }

    public float getRefreshRage() {
        return refreshRage;
    }

    /** Asks the listener whether the floor may open (true without a listener). */
    public boolean openTwoLevel(RefreshLayout layout) {
        return twoLevelListener == null || twoLevelListener.onTwoLevel(layout);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (refreshHeader != null) {
            // keeps the inner header just above the content
            refreshHeader.getView().setTranslationY(offset - refreshHeader.getView().getHeight());
            refreshHeader.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(layout, oldState, newState);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        if (refreshHeader != null) {
            refreshHeader.onStartAnimator(layout, height, maxDragHeight);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return refreshHeader != null ? refreshHeader.onFinish(layout, success) : 0;
    }
}
