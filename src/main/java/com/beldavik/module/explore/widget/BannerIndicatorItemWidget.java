/*
 * Indicator cell that switches a child ViewSwitcher between child 0 (normal) and child 1
 * (selected). onFinishInflate looks up view_switcher and builds a pair of horizontal slide
 * animations. setAnimationTime, setNomal and setSelector dereference those fields, so none of them
 * may run before inflation finishes. Selecting slides the new child in from the left while the old
 * one slides out to the right. Returning to normal hides the switcher and swaps back with no
 * animation.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.util.SizeUtils;

public class BannerIndicatorItemWidget extends RelativeLayout {

    private Context mContext;
    private ViewSwitcher mViewSwitcher;

    private TranslateAnimation mInput;
    private TranslateAnimation mOut;

    public BannerIndicatorItemWidget(Context context) {
        this(context, null);
    }

    public BannerIndicatorItemWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicatorItemWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mViewSwitcher = findViewById(R.id.view_switcher);

        // The enter animation moves from 27sp-converted pixels left of the child's place to its
        // place, and the exit moves from its place to the same distance right. Both default to
        // 4000 ms until setAnimationTime changes them.
        mInput = new TranslateAnimation(-SizeUtils.sp2px(27), 0, 0, 0);
        mInput.setDuration(4000);
        mOut = new TranslateAnimation(0, SizeUtils.sp2px(27), 0, 0);
        mOut.setDuration(4000);

        // If the layout already shows child 0 this returns early, so the switcher keeps the
        // visibility the layout declares until setSelector runs.
        setNomal();

    }

    /**
     * The same animation objects are handed to the switcher in setSelector, so a new duration
     * applies to the next selected transition.
     */
    public void setAnimationTime(long time) {
        mInput.setDuration(time);
        mOut.setDuration(time);
    }

    public void setNomal() {
        // The early return keeps repeated calls from hiding or resetting a switcher that is
        // already on child 0.
        if (mViewSwitcher.getDisplayedChild() == 0) {
            return;
        }
        mViewSwitcher.setVisibility(INVISIBLE);
        // The animations are cleared before switching, so the return to child 0 is instant instead
        // of replaying the slides that setSelector attached.
        mViewSwitcher.setInAnimation(null);
        mViewSwitcher.setOutAnimation(null);
        mViewSwitcher.setDisplayedChild(0);
    }

    public void setSelector() {
        // Skips when child 1 is already shown, so repeated calls don't replay the slide.
        if (mViewSwitcher.getDisplayedChild() == 1) {
            return;
        }
        // The switcher is made visible before switching so the enter slide is seen; within this
        // class only setNomal hides it.
        mViewSwitcher.setVisibility(VISIBLE);
        mViewSwitcher.setInAnimation(mInput);
        mViewSwitcher.setOutAnimation(mOut);
        mViewSwitcher.setDisplayedChild(1);
    }
}
