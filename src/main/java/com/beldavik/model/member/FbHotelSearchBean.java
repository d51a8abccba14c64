/*
 * Carries a hotel search entry: numeric id, hotel name and city name, with no behavior.
 */
package com.beldavik.model.member;

public class FbHotelSearchBean {
    public String cityName;
    public int id;
    public String name;
}
