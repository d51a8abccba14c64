/*
 * Keeps the library's colour transition and interpolates scale and padding with page progress.
 * Entering moves toward scale 1.2 and full padding, and leaving runs the same path in reverse, so
 * an enter call at 1 and a leave call at 0 give the same values. With setSelectedBold, entering
 * turns on fake bold text and leaving turns it off.
 */
package com.beldavik.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

import com.beldavik.util.SizeUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * Scale at progress 0; the upper end is fixed at 1.2.
     */
    private float mMinScale = 0.8f;
    private boolean isSelectedBold;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public float getMinScale() {
        return mMinScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear from mMinScale at 0 to 1.2 at 1; with 0.8 and enterPercent 0.5 the scale is 0.8 +
        // 0.4 * 0.5 = 1.0.
        setScaleX(mMinScale + (1.2f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.2f - mMinScale) * enterPercent);

        //padding 自适应动画
        int leftPadding = (int) (SizeUtils.dp2px(2.0f) * enterPercent);
        int topBottomPadding = (int) (SizeUtils.dp2px(5.0f) * enterPercent);
        // Each value is truncated to int; at enterPercent 1 left is 2 dp, bottom 5 dp and right 8
        // dp, while at 0 only the 3 dp right padding remains.
        int rightPadding = (int) (SizeUtils.dp2px(3.0f) + SizeUtils.dp2px(5.0f) * enterPercent);

        // The first tab gets the smaller left padding; every other tab uses the right padding on
        // both sides.
        if (index == 0) {
            setPadding(leftPadding, 0, rightPadding, topBottomPadding);
        } else {
            setPadding(rightPadding, 0, rightPadding, topBottomPadding);
        }

        if (isSelectedBold) {
            // Set on every enter call, not only when the title is fully entered.
            getPaint().setFakeBoldText(true);
        }

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        setScaleX(1.2f + (mMinScale - 1.2f) * leavePercent);
        setScaleY(1.2f + (mMinScale - 1.2f) * leavePercent);

        //padding 自适应动画
        int topBottomPadding = (int) (SizeUtils.dp2px(5.0f) - SizeUtils.dp2px(5.0f) * leavePercent);
        // Mirror of onEnter: leavePercent 0 gives 8 dp right and 5 dp bottom, and 1 gives 3 dp
        // right with no bottom or left padding.
        int rightPadding = (int) (SizeUtils.dp2px(8.0f) - SizeUtils.dp2px(5.0f) * leavePercent);
        int leftPadding = (int) (SizeUtils.dp2px(2.0f) - SizeUtils.dp2px(2.0f) * leavePercent);

        if (index == 0) {
            setPadding(leftPadding, 0, rightPadding, topBottomPadding);
        } else {
            setPadding(rightPadding, 0, rightPadding, topBottomPadding);
        }

        if (isSelectedBold) {
            getPaint().setFakeBoldText(false);
        }
    }

    public void setMinScale(float minScale) {
        // Takes effect on the next onEnter or onLeave call.
        mMinScale = minScale;
    }

    public void setSelectedBold(boolean isSelectedBold) {
        this.isSelectedBold = isSelectedBold;
    }
}
