/*
 * FrameLayout that holds one navigator as its only child and passes the pager's scroll, state and
 * selection events to it. Each forwarding method does nothing while no navigator is set. The two
 * setters differ in the child's width and in whether passing the current navigator again has any
 * effect.
 */
package com.beldavik.view.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.beldavik.view.magicindicator.abs.IPagerNavigator;

public class MagicIndicator extends FrameLayout {
    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    /**
     * Null-guarded, so the pager can be bound before a navigator is set.
     */
    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void setNavigator(IPagerNavigator navigator) {
        // Passing the current navigator again does nothing. Otherwise the old one is detached
        // first, then all children are removed. A navigator that is not a View is still stored and
        // still receives events, but it is never added as a child and never told it was attached.
        if (mNavigator != navigator) {
            if (mNavigator != null) {
                mNavigator.onDetachFromMagicIndicator();
            }
            mNavigator = navigator;
            removeAllViews();
            if (mNavigator instanceof View) {
                // Content width and full height, so the navigator sizes itself across.
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                addView((View) mNavigator, lp);
                // Called after addView, so the navigator is already in the layout when notified.
                mNavigator.onAttachToMagicIndicator();
            }
        }
    }

    /**
     * Unlike setNavigator, this has no same-instance check: passing the current navigator detaches
     * it, removes it and attaches it again. It also fills the parent's width.
     */
    public void setNavigator2(IPagerNavigator navigator) {
        if (mNavigator != null) {
            mNavigator.onDetachFromMagicIndicator();
        }
        mNavigator = navigator;
        removeAllViews();
        if (mNavigator instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) mNavigator, lp);
            mNavigator.onAttachToMagicIndicator();
        }
    }
}
