/*
 * Holds a payment status and an origin code, both public ints defaulting to 0.
 */
package com.beldavik.model.event;

public class MemberPayResultEvent {
    public int status;
    public int from;

}
