/*
 * Declares how a swipe adapter gives each position's layout resource and reports data changes.
 */
package com.beldavik.view.swipe.interfaces;

public interface SwipeAdapterInterface {

    int getSwipeLayoutResourceId(int position);

    void notifyDatasetChanged();
}
