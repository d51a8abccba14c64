package com.beldavik.view.pricecalendar.hotel.bean;

import java.io.Serializable;

/**
 * One public holiday: its date (as the calendar formats day strings) and the name shown under it.
 */
public class HolidayBean implements Serializable {
    public String date;
    public String name;
}
