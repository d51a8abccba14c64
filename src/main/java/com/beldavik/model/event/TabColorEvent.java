/*
 * Carries one boolean telling whether tabs use a light colour style.
 */
package com.beldavik.model.event;

public class TabColorEvent {
    public boolean isLight;

    public TabColorEvent(boolean isLight) {
        this.isLight = isLight;
    }
}
