/*
 * Wraps a single phone number string, set once by the constructor.
 */
package com.beldavik.module.explore.event;

public class CallPhoneEvent {

    public CallPhoneEvent(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public String phoneNumber;
}
