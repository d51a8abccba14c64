/*
 * Plain holder of a country code, check-in and check-out date strings, and a time zone.
 */
package com.beldavik.module.explore.event;

public class CalendarChangeEvent {
    public int country;
    public String mCheckInDate;
    public String mCheckOutDate;
    public int timeZone;
}
