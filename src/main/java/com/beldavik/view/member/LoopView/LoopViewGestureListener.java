/*
 * Forwards each fling detected by a GestureDetector to the owning LoopView as a smooth scroll,
 * passing only the vertical velocity and ignoring the horizontal one.
 */
package com.beldavik.view.member.LoopView;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    final LoopView loopView;

    LoopViewGestureListener(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float velocityX,
                                 float velocityY) {
        loopView.smoothScrollByVelocity(velocityY);
        return true;
    }
}
