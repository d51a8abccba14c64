/*
 * Bundles longitude and latitude doubles with address text and country, province and city names.
 */
package com.beldavik.model.event;

/**
 * @describe 定位信息，更新到主页
 */

public class LocalPositionEvent {
    public double lot;
    public double lat;
    public String address;
    public String countryName;
    public String cityName;
    public String provinceName;
    public String addressName;
}
