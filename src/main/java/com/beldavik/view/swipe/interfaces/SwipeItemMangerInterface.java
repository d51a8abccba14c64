/*
 * Declares operations to open and close swipe items by position or layout, query which items and
 * layouts are open, and get or set an Attributes.Mode.
 */
package com.beldavik.view.swipe.interfaces;

import com.beldavik.view.swipe.SwipeLayout;
import com.beldavik.view.swipe.util.Attributes;

import java.util.List;

public interface SwipeItemMangerInterface {
    void openItem(int position);
    void closeItem(int position);
    void closeAllExcept(SwipeLayout layout);
    void closeAllItems();
    List<Integer> getOpenItems();
    List<SwipeLayout> getOpenLayouts();
    void removeShownLayouts(SwipeLayout layout);
    boolean isOpen(int position);
    Attributes.Mode getMode();
    void setMode(Attributes.Mode mode);
}
