/*
 * Runnable that, when run, reports loopView's current getSelectedItem() to its
 * onItemSelectedListener, which must be non-null at that moment.
 */
package com.beldavik.view.member.LoopView;

final class OnItemSelectedRunnable implements Runnable {

    final LoopView loopView;

    OnItemSelectedRunnable(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final void run() {
        loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
    }
}
