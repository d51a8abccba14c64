/*
 * Keeps the library's colour transition and adds a two-step scale: a title at least 80% entered,
 * or less than 80% left, is shown at 1.25, and otherwise at 1.0.
 */
package com.beldavik.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScalePagerTitleView extends ColorTransitionPagerTitleView {

    public ScalePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        if (enterPercent >= 0.8) {
            // Already enlarged past 1.2, so the scale calls are skipped while progress keeps
            // arriving.
            if (getScaleX() > 1.2) {
                return;
            }
            setScaleX(1.25f);
            setScaleY(1.25f);
        } else {
            setScaleX(1.0f);
            setScaleY(1.0f);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // From 0.8 left onward the title drops back to 1.0; below that it stays enlarged.
        if (leavePercent >= 0.8) {
            setScaleX(1.0f);
            setScaleY(1.0f);
        } else {
            if (getScaleX() > 1.2) {
                return;
            }
            setScaleX(1.25f);
            setScaleY(1.25f);
        }
    }
}
