/*
 * Scales each ViewPager page by how far it sits from the centred slot. The distance comes from the
 * page's layout position and the pager's scroll, not from the position argument. Pages are full
 * size at the centre, shrink linearly to MIN_SCALE one content width away, and stay there beyond.
 */
package com.beldavik.module.journey.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleTransformer implements ViewPager.PageTransformer {

    public static final float MIN_SCALE = 0.93f;

    @Override
    public void transformPage(View page, float position) {
        // The page's parent must be a ViewPager or this cast throws.
        ViewPager viewPager = (ViewPager) page.getParent();
        int scrollX = viewPager.getScrollX();
        int paddingLeft = viewPager.getPaddingLeft();
        int paddingRight = viewPager.getPaddingRight();
        int width = viewPager.getMeasuredWidth() - paddingLeft - paddingRight;
        float marginLeft = (viewPager.getMeasuredWidth() - page.getWidth()) / 2.0f;
        float offsetX = page.getLeft() - scrollX - marginLeft;
        // A zero content width yields an infinite or NaN ratio, and both end in MIN_SCALE.
        float offsetRatio = offsetX / width;
        if (offsetRatio < -1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else if (offsetRatio <= 1) {
            // At a ratio of 0.5 the scale is 0.93 + 0.07 * 0.5 = 0.965.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(offsetRatio));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
