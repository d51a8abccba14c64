/*
 * Plain data holder whose public fields carry check-in and check-out strings and an integer start
 * price.
 */
package com.beldavik.module.explore.event;

public class RoomBookEvent {

    /**  入住时间*/
    public String checkIn;
    /**  离开时间*/
    public String checkOut;
    /**  花费*/
    public int startPrice;

}
