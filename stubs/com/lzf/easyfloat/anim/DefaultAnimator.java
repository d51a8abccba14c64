// Stand-in for EasyFloat 2.x (com.lzf.easyfloat), not served by Maven Central: only the members the app calls.
package com.lzf.easyfloat.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;

/** Slides the float in from its side and back out. */
public class DefaultAnimator implements OnFloatAnimator {

    @Override
    public Animator enterAnim(View view, ViewGroup parent, SidePattern sidePattern) {
        return slide(view, parent, sidePattern, true);
    }

    @Override
    public Animator exitAnim(View view, ViewGroup parent, SidePattern sidePattern) {
        return slide(view, parent, sidePattern, false);
    }

    private Animator slide(View view, ViewGroup parent, SidePattern side, boolean enter) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST));
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        String property;
        float away;
        switch (side) {
            case TOP:
                property = "translationY";
                away = -(location[1] + view.getMeasuredHeight());
                break;
            case BOTTOM:
                property = "translationY";
                away = parent.getHeight() - location[1];
                break;
            case RIGHT:
                property = "translationX";
                away = parent.getWidth() - location[0];
                break;
            default:
                property = "translationX";
                away = -(location[0] + view.getMeasuredWidth());
                break;
        }
        return enter ? ObjectAnimator.ofFloat(view, property, away, 0f).setDuration(300)
                : ObjectAnimator.ofFloat(view, property, 0f, away).setDuration(300);
    }
}
