/*
 * Adds a damped pull past the first and last page on top of the framework pager's touch handling.
 * On each move, mLastX gives the finger delta, and while the pager sits at an edge (or a pull is
 * already running) the pull is accumulated into mOverscroll. The pager is then scrolled to the
 * aligned position plus that pull, and the move is consumed. On release the framework drag is
 * cancelled, springBack animates the scroll back to the aligned position, and the listener gets
 * onRelease. A new touch cancels the running spring.
 */
package com.beldavik.view.viewpager;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager that can be pulled past its first and last page. The pull follows the finger at half
 * speed and springs back on release. The back listener hears the pull distance (negative past
 * the first page, positive past the last) and the release.
 */
public class BounceBackViewPager extends ViewPager {
    /**
     * Finger travel is halved: 40 px of drag moves the page 20 px past the edge.
     */
    private static final float DAMPING = 0.5f;

    private OnBackListener mOnBackListener;
    /**
     * Last finger x, seeded on DOWN in both touch hooks so the first move has a base even when a
     * child received the down event.
     */
    private float mLastX;
    /**
     * Pull distance in px: negative past the first page, positive past the last, and zero when not
     * pulling.
     */
    private float mOverscroll;
    private boolean mOverscrolling;
    private ValueAnimator mBackAnimator;

    public BounceBackViewPager(Context context) {
        super(context);
    }

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        mOnBackListener = onBackListener;
    }

    private int baseScroll() {
        // Scroll x at which the current page sits aligned; for example, page 2 of a 1080 px pager
        // with a 20 px margin gives 2 × 1100 = 2200.
        return getCurrentItem() * (getWidth() + getPageMargin());
    }

    private int lastIndex() {
        // With no adapter this returns 0, so page 0 also counts as the last page.
        return getAdapter() == null ? 0 : getAdapter().getCount() - 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                if (mBackAnimator != null) {
                    // A new touch stops a running spring so the finger catches the page where it
                    // is.
                    mBackAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float dx = x - mLastX;
                mLastX = x;
                if (getAdapter() == null || getAdapter().getCount() == 0) {
                    break;
                }
                // During a pull past the first page scrollX is below baseScroll, so atFirst stays
                // true; atLast likewise stays true above it.
                boolean atFirst = getCurrentItem() == 0 && getScrollX() <= baseScroll();
                boolean atLast = getCurrentItem() == lastIndex() && getScrollX() >= baseScroll();
                // Once a pull has started, moves in either direction come through here so the pull
                // can be pushed back.
                if (mOverscrolling || (atFirst && dx > 0) || (atLast && dx < 0)) {
                    // Example on page 0: a +40 px move gives 0 − 20 = −20; a later −50 px move
                    // gives −20 + 25 = 5, which is clamped to 0 and ends the pull.
                    float next = mOverscroll - dx * DAMPING;
                    // With a single page both flags are true, so there is no clamp and the pull
                    // may change sign.
                    if (atFirst && !atLast) {
                        next = Math.min(0, next);
                    } else if (atLast && !atFirst) {
                        next = Math.max(0, next);
                    }
                    mOverscroll = next;
                    mOverscrolling = mOverscroll != 0;
                    scrollTo(baseScroll() + (int) mOverscroll, 0);
                    if (mOnBackListener != null) {
                        mOnBackListener.changeBounce(mOverscroll, (int) mOverscroll);
                    }
                    if (mOverscrolling) {
                        // While pulling, the move is consumed and the framework pager never sees
                        // it; once the pull returns to 0 the move passes on to it.
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOverscrolling) {
                    mOverscrolling = false;
                    mOverscroll = 0;
                    // The framework pager only ends its own drag; the spring back is done here.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    // The copy keeps the original coordinates, and recycling it afterwards returns
                    // it to the event pool.
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    springBack();
                    if (mOnBackListener != null) {
                        mOnBackListener.onRelease(getCurrentItem());
                    }
                    return true;
                }
                mOverscrolling = false;
                mOverscroll = 0;
                break;
            default:
                break;
        }
        // Moves outside a pull, and all other actions, reach the framework pager unchanged.
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        final int from = getScrollX();
        final int to = baseScroll();
        mBackAnimator = ValueAnimator.ofInt(from, to);
        mBackAnimator.setDuration(250);
        mBackAnimator.setInterpolator(new DecelerateInterpolator());
        mBackAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            scrollTo(value, 0);
            if (mOnBackListener != null) {
                // Reports value − to, which counts from the pull distance at release down to 0,
                // for example −20 up to 0.
                mOnBackListener.changeBounce(value - to, value - to);
            }
        });
        mBackAnimator.start();
    }

    public interface OnBackListener {
        /**
         * @param positionOffset distance pulled past the end, negative before the first page
         */
        void changeBounce(float positionOffset, int positionOffsetPixels);

        void onRelease(int position);
    }
}
