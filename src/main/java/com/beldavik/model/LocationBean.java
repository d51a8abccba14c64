/*
 * Holds a resolved location as public fields: coordinates, country and city names and codes, and a
 * Baidu Address object, plus a toString for debugging.
 */
package com.beldavik.model;

import com.baidu.location.Address;

public class LocationBean {

    // 经纬度
    public double latitude;
    public double longitude;

    //国家名、国家编号
    public String countryName;
    public String      countryCode;
    // 城市名、城市编号
    public String      cityName;
    public String      cityCode;
    //地址
    public Address      address;

    /**
     * Prints every field except address, so the Address object never appears in the output; a null
     * name or code prints as the text null.
     */
    @Override
    public String toString() {
        return "LocationBean{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", countryName='" + countryName + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                '}';
    }
}
