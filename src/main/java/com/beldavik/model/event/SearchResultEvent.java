/*
 * Bundles a hotel id, time zone and brand code for choosing check-in dates, plus a flag for
 * whether the calendar should open.
 */
package com.beldavik.model.event;

/**
 * @describe 多酒店选择入住日期
 */

public class SearchResultEvent {
    private int hotelId;
    public int timeZone;
    private int brandCode;
    private boolean isOpenCalendar;//是否是打开日历

    public int getBrandCode() {
        return brandCode;
    }

    public int getHotelId() {
        return hotelId;
    }

    public boolean isOpenCalendar() {
        return isOpenCalendar;
    }

    public void setBrandCode(int brandCode) {
        this.brandCode = brandCode;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    /**
     * Only this setter sets the flag, since neither constructor touches it; it stays false until
     * called.
     */
    public void setOpenCalendar(boolean openCalendar) {
        isOpenCalendar = openCalendar;
    }

    /**
     * Leaves brandCode at 0 and isOpenCalendar false; use the setters if either is needed.
     */
    public SearchResultEvent(int hotelId, int timeZone) {
        this.hotelId = hotelId;
        this.timeZone = timeZone;
    }
    public SearchResultEvent(int hotelId, int timeZone,int brandCode) {
        this.hotelId = hotelId;
        this.timeZone = timeZone;
        this.brandCode = brandCode;
    }
}
