/*
 * Plain holder of a check-in date and a check-out date, both strings.
 */
package com.beldavik.module.explore.event;

public class PriceReminderResultBean {
    public String mCheckInDate;
    public String mCheckOutDate;
}
