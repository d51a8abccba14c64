/*
 * Shares one vertical gesture between a collapsing header and an inner list. Touches pass through
 * dispatchTouchEvent, which moves the header through scrollBy and scrollTo while it can move and
 * otherwise lets the children have the gesture. A release during a header drag starts an
 * OverScroller fling that computeScroll plays out, handing leftover upward speed to the list
 * through the helper. mCurY, clamped by scrollTo, is the position every path reads, and mMaxY
 * comes from onMeasure, so the header cannot move before a measure pass.
 */
package com.beldavik.view.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Vertical layout of a header (first child) above a scrolling page (the other children, e.g.
 * tabs and a pager of lists). Scrolling up first moves the header out until only topOffset of it
 * is left, then the current list scrolls; scrolling down first scrolls the list back to its top,
 * then brings the header back. The list in charge is set through getHelper().
 */
public class ScrollableLayout extends LinearLayout {
    /**
     * Runs the release fling, in the same units as mCurY.
     */
    private final OverScroller mScroller;
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener mOnScrollListener;

    private int mTopOffset;
    /**
     * How far the header can move up: header height minus mTopOffset, never below zero.
     */
    private int mMaxY;
    /**
     * Current header offset, kept between 0 and mMaxY by scrollTo.
     */
    private int mCurY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    /**
     * Fixed once mDecided is set and kept for the rest of the gesture.
     */
    private boolean mVerticalDrag;
    private boolean mDecided;
    /**
     * True while this layout, not a child, is moving the header in the current gesture.
     */
    private boolean mDragging;
    /**
     * Direction of the running fling, chosen at release.
     */
    private boolean mFlingUp;
    /**
     * Scroller position at the previous frame, used to work out the distance handed to a list view
     * that cannot fling.
     */
    private int mLastScrollerY;

    public interface OnScrollListener {
        /**
         * @param currentY how far the header has moved up, 0 to maxY
         */
        void onScroll(int currentY, int maxY);
    }

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * Height of the header that stays on screen once it has moved up.
     */
    public void setTopOffset(int topOffset) {
        mTopOffset = topOffset;
        requestLayout();
    }

    public int getMaxY() {
        return mMaxY;
    }

    /**
     * True once the header is fully out; with mMaxY of 0 this and isHeadTop are both true.
     */
    public boolean isSticked() {
        return mCurY >= mMaxY;
    }

    public boolean isHeadTop() {
        return mCurY <= 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildCount() > 0 ? getChildAt(0) : null;
        if (head != null) {
            // An unspecified height gives the header its full natural height; e.g. 600 px with a
            // top offset of 100 makes mMaxY 500.
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            mMaxY = Math.max(0, head.getMeasuredHeight() - mTopOffset);
        }
        // The page below the header gets the whole height once the header has moved out.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 1000 px slot and mMaxY 500 measure the layout at exactly 1500 px; an
        // unspecified height is left as it is.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + mMaxY, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // The tracker is obtained lazily and recycled at each up or cancel, so each gesture starts
        // with a fresh one.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mDecided = false;
                mVerticalDrag = false;
                mDragging = false;
                // A touch stops any running fling, the down always reaches the children, and
                // returning true keeps the rest of the gesture coming here even if no child takes
                // it.
                mScroller.forceFinished(true);
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Direction is decided once either axis passes the slop; the axis that moved more
                // wins, and a tie counts as horizontal.
                if (!mDecided) {
                    float dx = Math.abs(x - mDownX);
                    float dy = Math.abs(y - mDownY);
                    if (dx > mTouchSlop || dy > mTouchSlop) {
                        mDecided = true;
                        mVerticalDrag = dy > dx;
                    }
                }
                // Positive deltaY means the finger moved up, which moves the header up and raises
                // mCurY.
                float deltaY = mLastY - y;
                mLastY = y;
                if (mVerticalDrag) {
                    boolean up = deltaY > 0;
                    // The header moves up until it is fully out, and moves down only while the
                    // list is at its top and the header is not yet fully back.
                    if ((up && !isSticked()) || (!up && mHelper.isTop() && !isHeadTop())) {
                        // Rounds half away from zero: 2.6 becomes 3 and -2.6 becomes -3.
                        scrollBy(0, (int) (deltaY + 0.5f * Math.signum(deltaY)));
                        if (!mDragging) {
                            mDragging = true;
                            // The children lose the gesture while the header moves.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        return true;
                    }
                    if (mDragging) {
                        // The header reached its end: give the gesture back to the list.
                        mDragging = false;
                        // The list was sent a cancel when the header took over, so a fresh down at
                        // the current point lets it start its own scroll from here.
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mVerticalDrag && mDragging) {
                    // Pixels per second, capped at the system maximum, and negated so that a
                    // positive value moves the header up, as mCurY does.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float velocityY = -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinimumVelocity) {
                        mFlingUp = velocityY > 0;
                        mLastScrollerY = mCurY;
                        // The wide bounds leave clamping to scrollTo and stopping to
                        // computeScroll.
                        mScroller.fling(0, mCurY, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        postInvalidateOnAnimation();
                    }
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // A gesture that moved the header ends here, so the children, already sent a
                // cancel, never get the up.
                if (mDragging) {
                    mDragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        int currY = mScroller.getCurrY();
        if (mFlingUp) {
            if (isSticked()) {
                // The header is out: the rest of the fling goes to the list.
                int velocity = (int) mScroller.getCurrVelocity();
                mScroller.forceFinished(true);
                // The list gets the scroller's remaining speed and, for a list view that cannot
                // fling, the distance covered since the last frame.
                mHelper.smoothScrollBy(velocity, currY - mLastScrollerY, 200);
                return;
            }
            scrollTo(0, currY);
        } else {
            // A downward fling moves the header only while the list is at its top; otherwise the
            // frame passes without a move and the scroller keeps running.
            if (mHelper.isTop()) {
                scrollTo(0, currY);
                // The fling stops once the header is fully back.
                if (isHeadTop()) {
                    mScroller.forceFinished(true);
                    return;
                }
            }
        }
        mLastScrollerY = currY;
        postInvalidateOnAnimation();
    }

    @Override
    public void scrollBy(int x, int y) {
        // Relative to mCurY, the clamped offset, not the view's raw scroll.
        scrollTo(0, mCurY + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path ends here: the target is clamped to 0..mMaxY (620 with mMaxY 500
        // becomes 500) and x is dropped, so the layout never scrolls sideways.
        int target = Math.max(0, Math.min(mMaxY, y));
        mCurY = target;
        super.scrollTo(0, target);
        if (mOnScrollListener != null) {
            // The listener hears each clamped position, including repeats at a limit.
            mOnScrollListener.onScroll(target, mMaxY);
        }
    }
}
