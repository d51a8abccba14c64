/*
 * Event object carrying a single payState flag, set after construction.
 */
package com.beldavik.pay.model;

public class IPayStateNoticeEvent {
    public boolean payState;
    public IPayStateNoticeEvent(){

    }

}
