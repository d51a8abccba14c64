/*
 * Serializable holder for one place entry with text fields, the search keyword, coordinates and an
 * int type, all public.
 */
package com.beldavik.model;

import java.io.Serializable;

public class LocationItemBean implements Serializable {
    public String title;
    public String address;
    /**
     * 城市
     */
    public String city;
    public String province;
    /**
     * 国家
     */
    public String country;
    /**
     * 地点搜索的关键词
     */
    public String keyword;
    /**
     * Coordinates are kept in the two doubles lot and lat, with no range check.
     */
    public double lot;
    public double lat;
    /**
     * 类型
     */
    public int    type;
}
