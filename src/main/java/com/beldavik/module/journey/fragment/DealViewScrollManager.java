/*
 * Shows and hides a bottom view by sliding it in or out as a list scrolls. The constructor loads
 * one enter animation and one exit animation, and every call shares them. Each show or hide call
 * replaces that animation's listener, which sets the view VISIBLE or GONE only once the slide
 * ends. The three scroll handlers choose a direction by comparing a scroll offset with minScrollY
 * or by the sign of dy. onDestory cancels both animations and clears them, so it belongs at the
 * end of the owner's life.
 */
package com.beldavik.module.journey.fragment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.beldavik.R;

public class DealViewScrollManager {
    /**
     * Scroll-offset threshold. It is 0 until setMinScrollY is called, so until then any
     * non-negative offset counts as past it.
     */
    private int minScrollY = 0;
    private Animation mAnimEnter;
    private Animation mAnimExit;
    public DealViewScrollManager(Context context) {
        mAnimEnter = AnimationUtils.loadAnimation(context,R.anim.view_slide_in_bottom);
        mAnimExit = AnimationUtils.loadAnimation(context, R.anim.view_slide_out_bottom);
    }

    public void setMinScrollY(int minScrollY) {
        this.minScrollY = minScrollY;
    }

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

    /**
     * Hides the view once scrollY reaches minScrollY and shows it below that, but only while the
     * user is dragging, so fling or settle scrolling leaves the view as it is.
     */
    public void dealRecyclerScroll(RecyclerView mRecyclerView, View button,int dx, int scrollY) {
        if (scrollY >= minScrollY) { //滚动到底
            //退场
            // dx向右滚动为正，向左滚动dx为负
            if (mRecyclerView.getScrollState()== RecyclerView.SCROLL_STATE_DRAGGING){
                setCommitEvaluateBtAnimExit(button);
            }
        } else {
            //入场
            if (mRecyclerView.getScrollState()== RecyclerView.SCROLL_STATE_DRAGGING){
                setCommitEvaluateBtAnimEnter(button);
            }
        }
    }

    /**
     * Uses the opposite mapping to the dragging variant and skips the scroll-state check: with
     * minScrollY 300, scrollY 300 shows the view and 299 hides it.
     */
    public void dealRecyclerScroll2(RecyclerView mRecyclerView, View button,int scrollY) {
        if (scrollY >= minScrollY) { //滚动到底
            setCommitEvaluateBtAnimEnter(button);
        } else {
            setCommitEvaluateBtAnimExit(button);
        }
    }

    // 处理滑动逻辑
    public void dealRecyclerScroll(View mBottomBt,int dy){
        // dy向上滚动为正，向下滚动dy为负
        if (dy > 0 ){
            // Any positive dy hides the view, while zero and negative dy both show it, so a
            // zero-delta callback brings the view back.
            setCommitEvaluateBtAnimExit(mBottomBt);
        }
        else {
            setCommitEvaluateBtAnimEnter(mBottomBt);
        }

    }


    /**
     * Returns early when already visible (and not sliding out) or already sliding in, so repeated
     * scroll events do not restart the animation;
     * the listener is replaced on each call, so only the latest view is made visible.
     */
    public void setCommitEvaluateBtAnimEnter(final View view){
        if ((view.getVisibility() == View.VISIBLE && !isRunning(view, mAnimExit)) || isRunning(view, mAnimEnter)){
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
        // startAnimation puts the enter animation on the view in place of a running exit one,
        // which is why the guard above lets a view that is still sliding out through.
        view.startAnimation(mAnimEnter);
    }

    /**
     * Skips views already GONE or already sliding out; an INVISIBLE view still animates out and then becomes GONE.
     */
    public void setCommitEvaluateBtAnimExit(final View view){
        if (view.getVisibility() == View.GONE || isRunning(view, mAnimExit)){
            return;
        }
        mAnimExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Uses GONE rather than INVISIBLE, so the hidden view gives up its layout space
                // and the enter guard treats it as not visible.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(mAnimExit);
    }

    private boolean isRunning(View view, Animation anim) {
        // True only while this exact animation is attached to the view and has not finished. A
        // null animation, as after onDestory, counts as not running.
        return anim != null && view.getAnimation() == anim && !anim.hasEnded();
    }
}
