/*
 * Holds one search suggestion row: an id, several display strings, a search type, a keyword, a
 * type string, a location flag, a city id, an area type and code, and a time zone. It is a plain
 * mutable bean with no validation, parceling or serialization. Each value goes in and out through
 * a matching getter and setter.
 */
package com.beldavik.model;

public class SearchFeedModel {

    private String id;
    private String name;
    private String cityName;
    private String subName;
    private String rightName;
    private int searchType;
    private String wordKey;
    private String type;
    /**
     * The is prefix makes its accessors isLocation and setLocation.
     */
    private boolean isLocation;
    private String cityId;
    /**
     * areaType and areaCode are kept as strings and start as "0" rather than null. A row whose
     * area was never set still returns a non-null "0" from both getters, unless a caller sets null
     * explicitly.
     */
    private String areaType = "0";
    private String areaCode = "0";
    /**
     * Starts at 8 and changes only when setTimeZone is called.
     */
    private int timeZone = 8;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaType() {
        return areaType;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRightName() {
        return rightName;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getSubName() {
        return subName;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public String getType() {
        return type;
    }

    public String getWordKey() {
        return wordKey;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(boolean location) {
        isLocation = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWordKey(String wordKey) {
        this.wordKey = wordKey;
    }
}
