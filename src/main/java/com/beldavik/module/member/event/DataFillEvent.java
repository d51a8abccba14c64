/*
 * Pairs a list position with a flag saying whether that position has data.
 */
package com.beldavik.module.member.event;

public class DataFillEvent {

    public int position;
    public boolean hasData;

    public DataFillEvent(int p,boolean has){
        this.position = p;
        this.hasData = has;
    }
}
