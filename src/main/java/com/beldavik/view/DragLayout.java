/*
 * Lets any child be dragged freely with one finger through a ViewDragHelper. Each move reports a
 * distance ratio and an alpha measured from where the child sat when captured; on release the
 * child either closes the hosting activity or settles back, with computeScroll driving the settle.
 * Two-finger touches go to the children.
 */
package com.beldavik.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Photo page that can be dragged down to close. While the photo is dragged the listener hears how
 * far it has gone (alpha ratio 1 at rest down to 0 at a third of the height). Released past a
 * quarter of the height, the page's activity finishes; otherwise the photo slides back.
 */
public class DragLayout extends FrameLayout {
    private final ViewDragHelper mDragHelper;
    private onAlphaChangedListener mOnAlphaChangedListener;
    private int mStartTop;
    private int mStartLeft;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setOnAlphaChangeListener(onAlphaChangedListener listener) {
        mOnAlphaChangedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Multi-touch belongs to the photo (zoom).
        if (ev.getPointerCount() > 1) {
            mDragHelper.cancel();
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A helper exception is treated as not intercepting, leaving the event to the child.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            mDragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException ignored) {
            // Pointer index out of range after a multi-touch gesture.
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            // Settling advances one frame per call; re-posting keeps it going until the helper
            // reports it has stopped.
            postInvalidateOnAnimation();
        }
    }

    private void report(int top) {
        if (mOnAlphaChangedListener == null || getHeight() == 0) {
            return;
        }
        // Distance counts in either direction: with height 900 and a 150 px drag, transRatio is
        // 150/900 ≈ 0.17 and alpha is 1 - 150/300 = 0.5; from 300 px on, alpha stays 0.
        float dy = Math.abs(top - mStartTop);
        float transRatio = dy / getHeight();
        float alpha = 1f - Math.min(1f, dy / (getHeight() / 3f));
        mOnAlphaChangedListener.onTranslationYChanged(transRatio);
        mOnAlphaChangedListener.onAlphaChanged(alpha);
    }

    private Activity findActivity() {
        Context context = getContext();
        // The view's context may wrap the activity, so base contexts are followed until an
        // Activity turns up; null when none does.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return true;
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            // The start position is taken on each capture, so both the reports and the release
            // threshold measure from it.
            mStartTop = capturedChild.getTop();
            mStartLeft = capturedChild.getLeft();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return top;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return left;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // When intercepting, a positive vertical range with the horizontal range left at zero
            // means the helper takes the gesture only after vertical movement passes the touch
            // slop.
            return getHeight();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            report(top);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int dy = Math.abs(releasedChild.getTop() - mStartTop);
            // The threshold uses integer division: with height 900 it is 225, so a drag of 226 px
            // closes the page and one of 225 slides back.
            if (dy > getHeight() / 4) {
                Activity activity = findActivity();
                if (activity != null) {
                    activity.finish();
                    // Called after finish so the closing page fades out instead of playing the
                    // default exit animation.
                    activity.overridePendingTransition(0, android.R.anim.fade_out);
                    return;
                }
            }
            mDragHelper.settleCapturedViewAt(mStartLeft, mStartTop);
            invalidate();
        }
    }

    public interface onAlphaChangedListener {
        void onAlphaChanged(float alphaRatio);

        void onTranslationYChanged(float transYRatio);
    }
}
