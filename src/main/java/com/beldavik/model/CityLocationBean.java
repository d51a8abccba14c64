/*
 * Describes a city with its province; it is Serializable, timeZone starts at 8 and hadHotel at -1,
 * which is neither 1 nor 0.
 */
package com.beldavik.model;

import java.io.Serializable;

public class CityLocationBean implements Serializable {
    public int city;
    public String cityName;
    public int province;
    public String provinceName;
    public int type;
    public int timeZone = 8;
    public int hadHotel = -1;//1，有酒店,0无酒店
    public String highlightCityName;
}
