/*
 * Turns ItemTouchHelper gestures into ItemTouchHelperCallback calls. Items can be dragged in all
 * four directions, but only onto items of the same view type. A selected item is scaled up to 1.1,
 * and on release it is scaled back to 1.0 before onMoveEnd fires.
 */
package com.beldavik.module.journey.listener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleItemTouchHelper extends ItemTouchHelper.Callback {

    private final ItemTouchHelperCallback mHelperCallback;

    public RecycleItemTouchHelper(ItemTouchHelperCallback mHelperCallback) {
        this.mHelperCallback = mHelperCallback;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return super.isItemViewSwipeEnabled();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press dragging disabled, a drag starts only when ItemTouchHelper.startDrag is
        // called.
        return false;
    }

    private void scaleAnim(View view, float from, float to) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator
                .ofFloat(view, "scaleX", from, to);
        animatorSet.play(ObjectAnimator.ofFloat(view, "scaleY", from, to))
                .with(animatorX);
        // A duration of 1 ms makes the scale change appear instant.
        animatorSet.setDuration(1);
        animatorSet.start();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // Drag flags allow up, down, left and right. The swipe flags are 0.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder
                                    viewHolder, float dX, float dY, int
                                    actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                isCurrentlyActive);
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
        // Returning false for a different view type leaves the dragged item where it is.
        if (src.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        mHelperCallback.onMove(src.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder
            viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores normal size after the framework clears the view, then signals that the drag has
        // finished.
        scaleAnim(viewHolder.itemView, 1.1f, 1.0f);
        mHelperCallback.onMoveEnd();
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When the state is idle, the library passes a null viewHolder, so only active states
        // scale the item.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            scaleAnim(viewHolder.itemView,
                    1.0f, 1.1f);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mHelperCallback.onItemDelete(viewHolder.getAdapterPosition());
    }
}
