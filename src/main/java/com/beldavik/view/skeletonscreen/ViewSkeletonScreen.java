package com.beldavik.view.skeletonscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Placeholder ("skeleton") shown in place of a view while its data loads: show() hides the view
 * and puts the skeleton beside it in its parent, with the same layout params; hide() removes the
 * skeleton and shows the view again. A view without a parent yet gets its skeleton once it is attached.
 */
public class ViewSkeletonScreen {
    private final View mTargetView;
    private final int mSkeletonLayoutRes;
    private View mSkeletonView;
    private boolean mShown;
    private boolean mWaitingForParent;
    private int mTargetVisibility = View.VISIBLE;
    /** True while the target is hidden behind the skeleton. */
    private boolean mReplaced;

    public ViewSkeletonScreen(View targetView, int skeletonLayoutRes) {
        mTargetView = targetView;
        mSkeletonLayoutRes = skeletonLayoutRes;
    }

    /**
     * For a skeleton built in code rather than from a layout.
     */
    public ViewSkeletonScreen(View targetView, View skeletonView) {
        mTargetView = targetView;
        mSkeletonLayoutRes = 0;
        mSkeletonView = skeletonView;
    }

    public void show() {
        if (mShown || mTargetView == null) {
            return;
        }
        mShown = true;
        if (!(mTargetView.getParent() instanceof ViewGroup)) {
            waitForParent();
            return;
        }
        replace();
    }

    private void waitForParent() {
        if (mWaitingForParent) {
            return;
        }
        mWaitingForParent = true;
        mTargetView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                mWaitingForParent = false;
                // Swapping views during the attach pass is not allowed, so it waits one frame.
                v.post(() -> {
                    if (mShown && v.getParent() instanceof ViewGroup) {
                        replace();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void replace() {
        ViewGroup parent = (ViewGroup) mTargetView.getParent();
        if (mSkeletonView == null) {
            mSkeletonView = LayoutInflater.from(mTargetView.getContext()).inflate(mSkeletonLayoutRes, parent, false);
        }
        if (mSkeletonView.getParent() != null) {
            return;
        }
        int index = parent.indexOfChild(mTargetView);
        ViewGroup.LayoutParams params = mTargetView.getLayoutParams();
        // The view stays in its parent, hidden, so the screen can still look up the views inside it.
        mTargetVisibility = mTargetView.getVisibility();
        mTargetView.setVisibility(View.GONE);
        mReplaced = true;
        parent.addView(mSkeletonView, index, params);
    }

    public void hide() {
        mShown = false;
        if (mSkeletonView == null || !mReplaced) {
            return;
        }
        mReplaced = false;
        // The screen may already have taken the skeleton out (e.g. by emptying the parent); the
        // hidden view is shown again all the same.
        if (mSkeletonView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSkeletonView.getParent()).removeView(mSkeletonView);
        }
        mTargetView.setVisibility(mTargetVisibility);
    }
}
