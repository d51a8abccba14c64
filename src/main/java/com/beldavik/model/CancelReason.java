/*
 * Pairs a reason string with the selection flag isSeclect.
 */
package com.beldavik.model;

public class CancelReason {

    public boolean isSeclect;
    public String reason;
}
