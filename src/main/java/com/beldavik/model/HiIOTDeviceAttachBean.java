/*
 * Single-flag holder; needloop stays false unless something sets it.
 */
package com.beldavik.model;

public class HiIOTDeviceAttachBean {
    /**
     * 是否需要轮训
     */
    public boolean needloop;

}
