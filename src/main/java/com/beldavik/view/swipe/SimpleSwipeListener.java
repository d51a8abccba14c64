/*
 * Gives every SwipeLayout.SwipeListener callback an empty body, so a subclass overrides only the
 * events it needs and the rest do nothing when the layout calls them.
 */
package com.beldavik.view.swipe;

/**
 * SwipeListener with empty methods, for overriding only the events of interest.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }

    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
    }

    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
    }
}
