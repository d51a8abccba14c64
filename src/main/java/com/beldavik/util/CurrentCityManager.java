package com.beldavik.util;

import com.beldavik.model.CurrentCityBean;

/**
 * The city the user is in, as resolved by the server (getCurrentCity). cityId 0 means not yet
 * known. The server's city carries no country or zone, so those stay China / GMT+8.
 */
public class CurrentCityManager {

    public static final String DEFAULT_COUNTRY_NAME = "中国";
    public static final int DEFAULT_TIME_ZONE = 8;

    private static final CurrentCityManager INSTANCE = new CurrentCityManager();

    private CurrentCityBean currentCity;
    public int cityId;
    public String cityName;
    public int timeZone = DEFAULT_TIME_ZONE;
    private String countryName = DEFAULT_COUNTRY_NAME;

    private CurrentCityManager() {
    }

    public static CurrentCityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes over a city returned by the server; null is ignored.
     */
    public synchronized void updateCity(CurrentCityBean city) {
        if (city == null) {
            return;
        }
        currentCity = city;
        cityId = (int) city.getId();
        cityName = city.getCityName();
    }

    /**
     * The last city from the server; an empty one before the first.
     */
    public synchronized CurrentCityBean getCurrentCity() {
        return currentCity != null ? currentCity : new CurrentCityBean();
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public String getCountryName() {
        return countryName;
    }
}
