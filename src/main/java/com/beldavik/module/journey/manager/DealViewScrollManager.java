/*
 * Slides a view in from the bottom or out to the bottom in response to scroll deltas. It uses two
 * animations that are loaded once in the constructor and reused on every call. Each of the three
 * scroll handlers maps a vertical delta to either the enter routine or the exit routine. Those
 * routines start the matching animation and set the view VISIBLE or GONE only when it finishes.
 * isRunning lets both routines skip a call while the same animation is still playing on that view.
 * onDestory cancels and drops both animations, so no enter or exit call may follow it.
 */
package com.beldavik.module.journey.manager;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;

public class DealViewScrollManager {

    private Animation mAnimEnter;
    private Animation mAnimExit;
    /**
     * Threshold on dy used by both methods that take a RecyclerView-style delta: a dy at or above
     * it counts as the forward direction. With the default of 0, a dy of exactly 0 also counts as
     * forward.
     */
    private int mMinScrollY = 0;


    public DealViewScrollManager(Context context) {
        // The two Animation objects are shared by every view passed in. Each enter or exit call
        // replaces the single listener on its animation.
        mAnimEnter = AnimationUtils.loadAnimation(context,  R.anim.view_slide_in_bottom);
        mAnimExit =  AnimationUtils.loadAnimation(context,  R.anim.view_slide_out_bottom);
    }

    /**
     * 判断是否滚动，是否显示隐藏评论按钮
     */
    public void dealRecyclerScroll(RecyclerView recyclerView, View view, int dx, int dy) {
        // Acts only while the user is dragging the list, so flings and settling leave the view as
        // it is. Example with mMinScrollY 0: a drag with dy 12 hides the view, and a drag with dy
        // -5 shows it.
        if (dy >= mMinScrollY) {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                setCommitEvaluateBtAnimExit(view);
            }
        } else {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                setCommitEvaluateBtAnimEnter(view);
            }
        }

    }

    /**
     * 判断是否滚动，是否显示隐藏评论按钮
     */
    public void dealRecyclerScroll2(RecyclerView recyclerView, View view, int dy) {
        // Ignores scroll state and maps the directions the other way round from
        // dealRecyclerScroll: dy at or above mMinScrollY shows the view, and any lower dy hides
        // it.
        if (dy >= mMinScrollY) {
            {
                setCommitEvaluateBtAnimEnter(view);
            }
        } else {
            setCommitEvaluateBtAnimExit(view);

        }

    }

    /**
     * Cancelling stops any slide in progress before the reference is dropped. The null checks make
     * a second call do nothing.
     */
    public void onDestory() {
        if (mAnimEnter != null) {
            mAnimEnter.cancel();
            mAnimEnter = null;
        }
        if (mAnimExit != null) {
            mAnimExit.cancel();
            mAnimExit = null;
        }
    }

    public void setCommitEvaluateBtAnimEnter(final View view) {
        // An already visible view (not sliding out) or one already sliding in returns early, so
        // repeated scroll events do not restart the animation. The view only becomes VISIBLE when
        // the animation ends.
        if ((view.getVisibility() == View.VISIBLE && !isRunning(view, mAnimExit)) || isRunning(view, mAnimEnter)) {
            return;
        }
        mAnimEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(mAnimEnter);
    }

    public void setCommitEvaluateBtAnimExit(final View view) {
        // Returns early once the view is GONE or already sliding out, so a further call does not
        // restart the animation.
        if (view.getVisibility() == View.GONE || isRunning(view, mAnimExit)) {
            return;
        }
        mAnimExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(mAnimExit);
    }

    public void setMinScrollY(int minScrollY) {
        mMinScrollY = minScrollY;
    }

    /**
     * Uses a fixed dead zone of 3 on either side instead of mMinScrollY, and ignores scroll state.
     * A dy of 4 hides the view, a dy of -4 shows it, and any dy from -3 to 3 changes nothing.
     */
    public void dealRecyclerScroll(View view, int dy) {
        if(dy > 3){
            setCommitEvaluateBtAnimExit(view);
        }else if(dy<-3){
            setCommitEvaluateBtAnimEnter(view);
        }
    }

    /**
     * True only when anim is the animation attached to the view and has not ended. A null
     * animation, as after onDestory, counts as not running.
     */
    private boolean isRunning(View view, Animation anim) {
        return anim != null && view.getAnimation() == anim && !anim.hasEnded();
    }
}
