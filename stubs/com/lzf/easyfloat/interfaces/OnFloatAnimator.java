// Stand-in for EasyFloat 2.x (com.lzf.easyfloat), not served by Maven Central: only the members the app calls.
package com.lzf.easyfloat.interfaces;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import com.lzf.easyfloat.enums.SidePattern;

public interface OnFloatAnimator {
    /** The float was just added to parent; may return null for no animation. */
    Animator enterAnim(View view, ViewGroup parent, SidePattern sidePattern);

    /** The float is about to be removed; may return null for no animation. */
    Animator exitAnim(View view, ViewGroup parent, SidePattern sidePattern);
}
