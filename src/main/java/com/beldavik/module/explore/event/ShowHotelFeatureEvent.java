/*
 * Wraps a single integer type, set once by the constructor.
 */
package com.beldavik.module.explore.event;

public class ShowHotelFeatureEvent {
    public ShowHotelFeatureEvent(int type) {
        this.type = type;
    }
    public int type;
}
