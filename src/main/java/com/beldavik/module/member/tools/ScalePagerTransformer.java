/*
 * Scales pages near the centre of a ViewPager down to at least 85% of their size around their
 * centre. It also shifts each page sideways to offset the gap that the shrinking leaves. Pages
 * outside the range -1 to 1 are left untouched. For example, a 1000×1000 page at position -0.1
 * gets scale 0.9, both margins 50, and translationX 50 - 25 = 25.
 */
package com.beldavik.module.member.tools;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

public class ScalePagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view,float position){
        // Off-screen pages return early, so they keep whatever scale and translation they were
        // last given.
        if (position < -1 || position > 1) {
            return;
        }

        int pageHeight = view.getHeight();
        int pageWidth = view.getWidth();
        // The scale falls linearly as the page moves away from centre, and it is clamped at
        // MIN_SCALE once the distance reaches 0.15.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = pageHeight * (1 - scaleFactor) / 2;
        float horzMargin = pageWidth * (1 - scaleFactor) / 2;
        view.setPivotY(0.5f * pageHeight);
        view.setPivotX(0.5f * pageWidth);
        if (position < 0) {
            view.setTranslationX(horzMargin - vertMargin / 2);
        } else {
            view.setTranslationX(-horzMargin + vertMargin / 2);
        }
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
    }
}
