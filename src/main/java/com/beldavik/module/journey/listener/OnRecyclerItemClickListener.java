/*
 * Feeds every touch that the RecyclerView routes here into a gesture detector. Taps and long
 * presses are mapped back to the item view under the touch point and passed to the abstract
 * callbacks that subclasses implement. The hit test uses the RecyclerView given to the
 * constructor, not the one passed with each event, so the listener belongs on that same
 * RecyclerView.
 */
package com.beldavik.module.journey.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch listener reporting taps and long presses on the items of a RecyclerView.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetectorCompat mGestureDetector;
    private final RecyclerView mRecyclerView;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so scrolling and the children's own clicks
        // keep working while the detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLOngClick(RecyclerView.ViewHolder vh);

    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                onItemClick(mRecyclerView.getChildViewHolder(child));
            }
            // A tap on empty space between items finds no child and calls nothing.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press outside any item is ignored in the same way.
            View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                onItemLOngClick(mRecyclerView.getChildViewHolder(child));
            }
        }
    }
}
