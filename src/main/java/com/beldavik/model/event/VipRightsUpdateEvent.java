/*
 * Carries the position of the rights entry to show, fixed at construction.
 */
package com.beldavik.model.event;

/**
 * @describe 通知界面权益信息
 */

public class VipRightsUpdateEvent {
    public int mPosition;

    public VipRightsUpdateEvent(int position) {
        this.mPosition = position;
    }
}
