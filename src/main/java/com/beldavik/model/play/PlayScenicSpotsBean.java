/*
 * Holds one scenic spot and its location as separate country, province, region and city name
 * Strings, plus an id, a product id, level and info text, an images String and a list of
 * opening-time entries. Every method is a direct getter or setter, so values are stored as given
 * and unset fields read as null or 0. Opening times live in the static nested OpenTimesBean, whose
 * start and end are kept as text.
 */
package com.beldavik.model.play;

import java.util.List;

public class PlayScenicSpotsBean {
    private String actName;
    private String cityName;
    private String countryName;
    private String images;
    /**
     * openTimes is null until set and may be empty; getOpenTimes hands back the list itself, not a
     * copy.
     */
    private List<OpenTimesBean> openTimes;
    private String poiInfo;
    private String poiLevel;
    /**
     * productId and scenicSpotId are both ints; neither is checked for being positive or unique.
     */
    private int productId;
    private String provinceName;
    private String regionName;
    private int scenicSpotId;
    private String scenicSpotName;

    /**
     * startTime and endTime are Strings, so this bean does no parsing or ordering check; an end
     * earlier than the start, or free text, is stored as is, and desc is likewise free text.
     */
    public static class OpenTimesBean {
        private String desc;
        private String endTime;
        private String startTime;

        public String getDesc() {
            return this.desc;
        }

        public String getEndTime() {
            return this.endTime;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    public String getActName() {
        return this.actName;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public String getImages() {
        return this.images;
    }

    public List<OpenTimesBean> getOpenTimes() {
        return this.openTimes;
    }

    public String getPoiInfo() {
        return this.poiInfo;
    }

    public String getPoiLevel() {
        return this.poiLevel;
    }

    public int getProductId() {
        return this.productId;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public String getRegionName() {
        return this.regionName;
    }

    public int getScenicSpotId() {
        return this.scenicSpotId;
    }

    public String getScenicSpotName() {
        return this.scenicSpotName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setOpenTimes(List<OpenTimesBean> openTimes) {
        this.openTimes = openTimes;
    }

    public void setPoiInfo(String poiInfo) {
        this.poiInfo = poiInfo;
    }

    public void setPoiLevel(String poiLevel) {
        this.poiLevel = poiLevel;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setScenicSpotId(int scenicSpotId) {
        this.scenicSpotId = scenicSpotId;
    }

    public void setScenicSpotName(String scenicSpotName) {
        this.scenicSpotName = scenicSpotName;
    }
}
