/*
 * Pairs a hotel id string with an integer status, both set by the constructor.
 */
package com.beldavik.module.explore.event;

/**
 * 降价提醒开关
 */
public class PriceReminderEvent {


    public PriceReminderEvent(String hotelId,int status) {
        mStatus = status;
        mHotelId = hotelId;
    }
    public int mStatus;

    public String mHotelId;

}
