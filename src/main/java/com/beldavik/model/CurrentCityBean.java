package com.beldavik.model;

/**
 * The city the server resolved from an id or a name.
 */
public class CurrentCityBean {
    private long id;
    private String cityName;

    public long getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }
}
