/*
 * Wraps a single long index, set once by the constructor.
 */
package com.beldavik.module.explore.event;

public class PreferenceRefreshEvent {

    public PreferenceRefreshEvent(long index) {
        this.index = index;
    }

    public long index;
}
