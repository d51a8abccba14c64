/*
 * Wraps a single order id string, set once by the constructor.
 */
package com.beldavik.module.explore.event;

public class PayOrderSuccessEvent {

    public PayOrderSuccessEvent(String orderId) {
        this.orderId = orderId;
    }
    public String orderId;
}
