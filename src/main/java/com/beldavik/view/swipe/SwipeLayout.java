/*
 * Moves the last child sideways with a ViewDragHelper between two rest positions: closed at the
 * left padding, and open shifted left by the width of the child before it. Touches reach the
 * helper through onInterceptTouchEvent and onTouchEvent, DragCallback clamps and mirrors each
 * move, and computeScroll drives the settle animations. mLastStatus holds the last status sent to
 * listeners; dispatchStatus compares it with the status read from the surface's position, and
 * onLayout reads it to place the surface. Before the first layout, open and close only set
 * mLastStatus.
 */
package com.beldavik.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Row that slides left to reveal the view behind it (e.g. a delete button). The last child is the
 * surface; the child before it is the bottom view, laid out at the right edge. In PullOut mode the
 * bottom view is pulled in beside the surface, in LayDown mode it waits under the surface.
 * Released past half of the bottom view's width (or flung left) the row opens, otherwise it
 * closes. Listeners hear the start of opening and closing, every move, and the open and closed
 * ends.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /**
         * Offsets of the surface from the padding corner; topOffset is always 0 because vertical
         * moves are clamped to the top padding.
         */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        /**
         * Called on each release, before the row chooses a side to settle on.
         */
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private final int mTouchSlop;
    /**
     * Decides where layoutBottom places the bottom view.
     */
    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mSwipeEnabled = true;
    /**
     * Last status reported to listeners, also read by onLayout so that the row stays open or
     * mid-drag across layout passes.
     */
    private Status mLastStatus = Status.Close;
    /**
     * Down position, used to tell a sideways drag from a vertical one.
     */
    private float mDownX;
    private float mDownY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        mSwipeListeners.remove(listener);
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public ShowMode getShowMode() {
        return mShowMode;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    public View getSurfaceView() {
        // Null with no children; with a single child that child is the surface and there is no
        // bottom view, so swiping is off.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        // The open distance is the bottom view's measured width, so it is 0 before the first
        // measure.
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) {
            return Status.Close;
        }
        int left = surface.getLeft();
        // Only exact positions count: closed at the left padding, open one drag distance further
        // left, anything else Middle; e.g. padding 0 and a 200 px bottom view give Open only at
        // -200.
        if (left == getPaddingLeft()) {
            return Status.Close;
        }
        if (left == getPaddingLeft() - getDragDistance()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        View bottomView = getBottomView();
        if (surface == null) {
            return;
        }
        int surfaceLeft;
        if (mLastStatus == Status.Open) {
            surfaceLeft = getPaddingLeft() - getDragDistance();
        } else if (mLastStatus == Status.Middle) {
            // A layout pass during a drag keeps the row where the finger has it.
            surfaceLeft = surface.getLeft();
        } else {
            surfaceLeft = getPaddingLeft();
        }
        int h = surface.getMeasuredHeight();
        surface.layout(surfaceLeft, getPaddingTop(), surfaceLeft + surface.getMeasuredWidth(), getPaddingTop() + h);
        // Views before the bottom view keep the frame's own layout.
        for (int i = 0; i < getChildCount() - 2; i++) {
            View child = getChildAt(i);
            // Each sits at the top-left padding with its measured size; with fewer than three
            // children the loop does not run.
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (bottomView != null) {
            // The bottom view is placed after the surface because in PullOut mode its position is
            // taken from the surface's right edge.
            layoutBottom(surface, bottomView);
        }
    }

    private void layoutBottom(View surface, View bottomView) {
        int w = bottomView.getMeasuredWidth();
        int bottomLeft;
        if (mShowMode == ShowMode.PullOut) {
            // PullOut: starts where the surface ends, so it slides in with it.
            bottomLeft = surface.getRight();
        } else {
            // LayDown: fixed at the right edge, under the surface.
            bottomLeft = getWidth() - getPaddingRight() - w;
        }
        bottomView.layout(bottomLeft, getPaddingTop(), bottomLeft + w, getPaddingTop() + surface.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off or no bottom view, touches go to the children untouched.
        if (!mSwipeEnabled || getBottomView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (dx > mTouchSlop && dx > dy) {
                    // A sideways drag belongs to the row, not to the list.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            default:
                break;
        }
        // The helper decides whether to take the gesture; the disallow request only keeps the list
        // above from taking it first.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled || getBottomView() == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Releases the parent at the end of each gesture, since the hold was set during a
            // sideways move.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Consumes every event so the helper receives the whole gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle started by open, close or a release, one frame at a time.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    public void open() {
        View surface = getSurfaceView();
        if (surface == null || getBottomView() == null) {
            return;
        }
        // Before the first layout there are no positions to animate, so only the status is
        // recorded and onLayout places the surface open.
        if (!isLaidOut()) {
            mLastStatus = Status.Open;
            return;
        }
        if (mDragHelper.smoothSlideViewTo(surface, getPaddingLeft() - getDragDistance(), getPaddingTop())) {
            postInvalidateOnAnimation();
        }
    }

    public void close() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (!isLaidOut()) {
            mLastStatus = Status.Close;
            return;
        }
        // smoothSlideViewTo returns false when the surface is already at the target, so listeners
        // are told the status at once.
        if (mDragHelper.smoothSlideViewTo(surface, getPaddingLeft(), getPaddingTop())) {
            postInvalidateOnAnimation();
        } else {
            dispatchStatus();
        }
    }

    private void dispatchStatus() {
        Status status = getOpenStatus();
        // Repeats are dropped, so listeners hear each change once.
        if (status == mLastStatus) {
            return;
        }
        // Middle means a move has begun: from Close it is the start of opening, from any other
        // status the start of closing.
        if (status == Status.Middle) {
            // A copy is iterated so a listener may add or remove listeners while being called.
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                if (mLastStatus == Status.Close) {
                    l.onStartOpen(this);
                } else {
                    l.onStartClose(this);
                }
            }
        } else {
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                if (status == Status.Open) {
                    l.onOpen(this);
                } else {
                    l.onClose(this);
                }
            }
        }
        mLastStatus = status;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Either the surface or the bottom view may be grabbed; other children stay put.
            return child == getSurfaceView() || child == getBottomView();
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets the helper take horizontal drags; a bottom view of zero width
            // gives 0.
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            int min = getPaddingLeft() - getDragDistance();
            int max = getPaddingLeft();
            if (child == getSurfaceView()) {
                // The surface stays between one drag distance left of the padding and the padding,
                // e.g. -200 to 0.
                return Math.max(min, Math.min(max, left));
            }
            // Dragging the bottom view moves the surface with it.
            int surfaceLeft = getSurfaceView().getLeft() + dx;
            surfaceLeft = Math.max(min, Math.min(max, surfaceLeft));
            // The bottom view moves by the clamped step the surface would take: surface at -150
            // with dx -80 gives -230, clamped to -200, so the bottom view moves by -50.
            return child.getLeft() + (surfaceLeft - getSurfaceView().getLeft());
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Rows never move vertically.
            return getPaddingTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            View surface = getSurfaceView();
            View bottom = getBottomView();
            if (changedView == bottom) {
                // Keep the surface beside the dragged bottom view.
                if (mShowMode == ShowMode.PullOut) {
                    // PullOut: the surface follows the dragged bottom view.
                    surface.offsetLeftAndRight(dx);
                } else {
                    // LayDown: the bottom view is put back where it was and only the surface
                    // moves, so the bottom view stays still under it.
                    bottom.offsetLeftAndRight(-dx);
                    surface.offsetLeftAndRight(dx);
                }
            } else if (bottom != null && mShowMode == ShowMode.PullOut) {
                // In PullOut mode a surface drag carries the bottom view along; in LayDown mode it
                // stays still.
                bottom.offsetLeftAndRight(dx);
            }
            // Status is checked on every move, so start and end events fire as the positions are
            // crossed.
            dispatchStatus();
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                // Offsets are relative to the padding, e.g. -120 when the surface is 120 px open.
                l.onUpdate(SwipeLayout.this, surface.getLeft() - getPaddingLeft(), surface.getTop() - getPaddingTop());
            }
            invalidate();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                l.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            View surface = getSurfaceView();
            // How far the row is open, e.g. 120 when the surface sits at -120 with zero padding.
            int openedBy = getPaddingLeft() - surface.getLeft();
            // A fast left fling opens and a fast right fling closes whatever the position;
            // otherwise the row opens only past half the drag distance: with 200, 120 opens and
            // 100 closes.
            boolean open = xvel < -mDragHelper.getMinVelocity() * 4
                    || (xvel <= mDragHelper.getMinVelocity() * 4 && openedBy > getDragDistance() / 2);
            int target = open ? getPaddingLeft() - getDragDistance() : getPaddingLeft();
            // Settling runs through computeScroll; status events follow from the moves and the
            // idle state.
            if (mDragHelper.smoothSlideViewTo(surface, target, getPaddingTop())) {
                postInvalidateOnAnimation();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                View surface = getSurfaceView();
                View bottom = getBottomView();
                if (surface != null && bottom != null) {
                    // At rest the bottom view is laid out again from the surface's final position,
                    // which puts it back after drags that moved it.
                    layoutBottom(surface, bottom);
                }
                // Final report, so onOpen or onClose fires once the settle ends.
                dispatchStatus();
            }
        }
    }
}
