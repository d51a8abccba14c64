/*
 * Receives drag moves, the end of a drag, and delete requests from RecycleItemTouchHelper.
 */
package com.beldavik.module.journey.listener;

public interface ItemTouchHelperCallback {
    void onItemDelete(int pos);

    void onMove(int pos, int targetPos);

    void onMoveEnd();
}
