package com.beldavik.model.event;

/**
 * Asks the page at a tab position to scroll back to its top.
 */
public class MoveTopEvent {
    private final int pos;

    public MoveTopEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
