/*
 * Callback contract for a transition's start, end and cancel, each receiving the Animator
 * involved.
 */
package com.beldavik.view.animationUtils.listener;

import android.animation.Animator;

public interface TransitionCustomListener {
    void onTransitionStart(Animator transition);
    void onTransitionEnd(Animator transition);
    void onTransitionCancel(Animator transition);
}
