/*
 * Carries one popularity count for sorting, fixed at construction and read directly.
 */
package com.beldavik.model.event;

/**
 * @describe 实时酒店点评，选择人气数量排序
 */

public class SubscribeCollectEvent {
    public SubscribeCollectEvent(int collectCount) {
        this.collectCount = collectCount;
    }

    public int collectCount;

}
