/*
 * Carries one tab index, set at construction and read through a public field.
 */
package com.beldavik.model.event;

public class ChangeTabEvent {
    public int index;

    public ChangeTabEvent(int index) {
        this.index = index;
    }
}
