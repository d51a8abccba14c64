/*
 * Carries one active-user count, fixed at construction and read directly.
 */
package com.beldavik.model.event;

/**
 * @describe 点评 -> 对点评选择活跃达人
 */

public class SubscribeActiveEvent {
    public SubscribeActiveEvent(int activeCount) {
        this.activeCount = activeCount;
    }

    public int activeCount;

}
