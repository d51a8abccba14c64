package com.beldavik.util;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

/**
 * Changes the constraints of a ConstraintLayout's children in code:
 * {@code new ConstraintUtil(layout).beginWithAnim().Top_toTopOf(a, b).commit()}.
 */
public class ConstraintUtil {

    private final ConstraintLayout mLayout;

    public ConstraintUtil(ConstraintLayout layout) {
        mLayout = layout;
    }

    /**
     * Starts an edit whose result is animated when committed.
     */
    public ConstraintBegin beginWithAnim() {
        TransitionManager.beginDelayedTransition(mLayout);
        return new ConstraintBegin();
    }

    public class ConstraintBegin {
        private final ConstraintSet mSet = new ConstraintSet();

        ConstraintBegin() {
            mSet.clone(mLayout);
        }

        /**
         * Top of view startId to the top of view endId (or of the parent, by its id).
         */
        public ConstraintBegin Top_toTopOf(int startId, int endId) {
            int end = endId == mLayout.getId() ? ConstraintSet.PARENT_ID : endId;
            mSet.connect(startId, ConstraintSet.TOP, end, ConstraintSet.TOP);
            return this;
        }

        public void commit() {
            mSet.applyTo(mLayout);
        }
    }
}
