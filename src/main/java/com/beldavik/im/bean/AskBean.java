/*
 * Holds an id, city and city name, all public and set by the constructor.
 */
package com.beldavik.im.bean;

public class AskBean {
    public String id;
    public String city;
    public String cityName;

    public AskBean(String id, String city, String cityName) {
        this.id = id;
        this.city = city;
        this.cityName = cityName;
    }
}
