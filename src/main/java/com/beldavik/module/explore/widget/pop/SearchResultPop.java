/*
 * Wraps a CustomPopupWindow whose body frame holds one swappable child view. Callers put a tab's
 * view in with setChildView, which also records the tab index. They then call showPop, which
 * starts a fade on the outer frame and a top-enter animation on the body before showing the
 * window.
 */
package com.beldavik.module.explore.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.beldavik.R;
import com.beldavik.view.dialog.CustomPopupWindow;

public class SearchResultPop extends CustomPopupWindow {



    /**
     * Index of the tab whose view is in the body; it stays -1 until setChildView is first called.
     */
    public int mSelectPos;
    private Context mContext;
    private FrameLayout mBodyLayout;
    private FrameLayout mParentFl;

    public SearchResultPop(View parent) {
        super(parent);
        mSelectPos = -1;
        mContext = parent.getContext();
        initView();
    }

    private void initView() {
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.search_pop_layout, null);
        mParentFl = (FrameLayout) mRootView.findViewById(R.id.parent_fl);
        mBodyLayout = (FrameLayout) mRootView.findViewById(R.id.body_layout);
        setContentView(mRootView);
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setChildView(int tabPos, View child) {
        // Clearing first keeps exactly one child in the body at a time.
        mBodyLayout.removeAllViews();
        mSelectPos = tabPos;
        mBodyLayout.addView(child);
    }

    public void showPop() {
        Animation alphAnimation = AnimationUtils.loadAnimation(mContext, R.anim.alph_in);
        mParentFl.startAnimation(alphAnimation);
        Animation top = AnimationUtils.loadAnimation(mContext, R.anim.pop_top_enter_anim);
        mBodyLayout.startAnimation(top);
        showDropDownFromUpNoTouch();
    }
}
