/*
 * Builds each strategy-search suggestion through setters. Most fields can only be written here;
 * just name, wordKey, cityName and location have getters.
 */
package com.beldavik.model;

/**
 * One suggestion of the strategy search: a place (location true) or a hotel, built from the
 * search answer, with the typed keyword kept for highlighting.
 */
public class StrategySearchModel {
    private String id;
    private String name;
    private String nameEn;
    private String highLightName;
    private String wordKey;
    private String cityId;
    private String cityName;
    private String province;
    /**
     * location defaults to false, so a model whose setLocation is never called counts as a hotel.
     */
    private boolean location;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setHighLightName(String highLightName) {
        this.highLightName = highLightName;
    }

    public String getWordKey() {
        return wordKey;
    }

    public void setWordKey(String wordKey) {
        this.wordKey = wordKey;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }
}
