/*
 * Wraps one int vertical offset; the constructor sets it, and the getter and setter read and
 * replace it.
 */
package com.beldavik.model.event;

public class TravelMoveEvent {
    private int dy;

    public TravelMoveEvent(int dy) {
        this.dy = dy;
    }

    public int getDy() {
        return dy;
    }

    public void setDy(int dy) {
        this.dy = dy;
    }
}
