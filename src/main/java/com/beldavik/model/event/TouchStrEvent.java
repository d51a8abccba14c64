/*
 * Pairs a touched text string with its int position, both fixed at construction.
 */
package com.beldavik.model.event;

public class TouchStrEvent {
    public String text;
    public int pos;

    public TouchStrEvent(String text,int pos) {
        this.text = text;
        this.pos = pos;
    }
}
