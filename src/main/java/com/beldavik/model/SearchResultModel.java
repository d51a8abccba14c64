/*
 * Represents one hotel entry in a search result list. It holds stay dates, identity and location
 * text, coordinates, score and comment count, price fields, status codes, promotion, label and
 * nearby-point lists, and selection and banner flags. It is a Serializable bean, and its nested
 * NearPoi, label and DiamondLevel types are Serializable too, so instances of them travel with the
 * outer object through Java serialization. Most accessors pass fields straight through.
 * getBrandSeries and getLightspot substitute defaults for missing text, and two getter-setter
 * pairs share the diamondLevelInfo field.
 */
package com.beldavik.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Any added,
 * removed or retyped member changes it, and instances serialized earlier then fail to deserialize.
 */
public class SearchResultModel implements Serializable {

    private String checkIn;
    private String checkOut;

    private String id;
    private String country;
    private String city;
    /**
     * name is public and also has getName and setName. Direct access and the accessors reach the
     * same field.
     */
    public String name;

    private String cityName;

    private String landmarkName;
    private int monitoringStatus;

    private int featured;
    private String score;
    /**
     * Backs both getDiamondLevel/setDiamondLevel and getDiamondLevelInfo/setDiamondLevelInfo. A
     * write through either pair is seen by both getters.
     */
    private DiamondLevel diamondLevelInfo;
    private int stockStatus;
    private int storeStatus;

    private List<PromotionBean> promotionInfo;
    private String brandSeries;
    private List<label> labels;

    public List<PromotionBean> getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(List<PromotionBean> promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public String getBrandSeries() {
        // Turns null into "", so callers can use the result without a null check. Any other value,
        // including "", is returned as stored.
        return brandSeries == null ? "" : brandSeries;
    }

    public void setBrandSeries(String brandSeries) {
        this.brandSeries = brandSeries;
    }

    private List<String> headUrls;
    private int sameCityFlag;
    /**
     * basicPrice is a long, while startingPrice is held as a String. Comparing the two needs
     * parsing first.
     */
    private long basicPrice;

    public long getBasicPrice() {
        return basicPrice;
    }

    public void setBasicPrice(long basicPrice) {
        this.basicPrice = basicPrice;
    }

    public int getFeatured() {
        return featured;
    }

    public void setFeatured(int featured) {
        this.featured = featured;
    }

    public DiamondLevel getDiamondLevel() {
        return diamondLevelInfo;
    }

    public void setDiamondLevel(DiamondLevel diamondLevel) {
        this.diamondLevelInfo = diamondLevel;
    }

    public DiamondLevel getDiamondLevelInfo() {
        return diamondLevelInfo;
    }

    public void setDiamondLevelInfo(DiamondLevel diamondLevelInfo) {
        this.diamondLevelInfo = diamondLevelInfo;
    }

    public String getTradingAreaName() {
        return tradingAreaName;
    }

    public void setTradingAreaName(String tradingAreaName) {
        this.tradingAreaName = tradingAreaName;
    }

    private String tradingAreaName;
    private String startingPrice;
    private String address;
    /**
     * The hotel's own distance as a double. Each NearPoi carries a separate distance for its
     * nearby point.
     */
    private double distance;
    private String commentCount;
    private String lightspot;
    private List<NearPoi> nearestPOIList;
    private String labelItems;


    public String getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public List<String> getHeadUrls() {
        return headUrls;
    }

    public void setHeadUrls(List<String> headUrls) {
        this.headUrls = headUrls;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * isSelect and isBanner are false until their setters are called. Their accessors are
     * isSelect/setSelect and isBanner/setBanner.
     */
    private boolean isSelect;


    private boolean isBanner;

    public boolean isBanner() {
        return isBanner;
    }

    public void setBanner(boolean banner) {
        isBanner = banner;
    }

    /**
     * Both coordinates are 0.0 until set, so an entry without a position reads as 0.0, 0.0 rather
     * than as missing.
     */
    private double longitude;
    private double latitude;

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<NearPoi> getNearestPOIList() {
        return nearestPOIList;
    }

    public void setNearestPOIList(List<NearPoi> nearestPOIList) {
        this.nearestPOIList = nearestPOIList;
    }

    public String getLabelItems() {
        return labelItems;
    }

    public void setLabelItems(String labelItems) {
        this.labelItems = labelItems;
    }

    /**
     * A nearby point of interest with a tag, a name and a distance. It is Serializable so that
     * nearestPOIList elements are written along with the outer object.
     */
    public static class NearPoi implements Serializable {
        private String tag;
        private String name;
        private double distance;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }
    }

    /**
     * The lower-case class name is used as is in List<label>. Each entry pairs a name string with
     * an int type.
     */
    public static class label implements Serializable {

        private String name;
        private int type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


    /**
     * Level details: a description, an eling string and an int level, reachable through either
     * diamond-level getter of the outer class.
     */
    public static class DiamondLevel implements Serializable {

        private String desc;
        private String eling;
        private int level;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getEling() {
            return eling;
        }

        public void setEling(String eling) {
            this.eling = eling;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLightspot() {
        // TextUtils.isEmpty is true for both null and "", so either case returns the fixed default
        // text. Any other value, even a single space " ", is returned as stored.
        if (TextUtils.isEmpty(this.lightspot)) {
            return "干净卫生";
        }
        return lightspot;
    }

    public void setLightspot(String lightspot) {
        this.lightspot = lightspot;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Stored as a String here, while the other models in this package use an int, and it is null
     * until set.
     */
    private String timeZone;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(String startingPrice) {
        this.startingPrice = startingPrice;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLandmarkName() {
        return landmarkName;
    }

    public void setLandmarkName(String landmarkName) {
        this.landmarkName = landmarkName;
    }

    public int getMonitoringStatus() {
        return monitoringStatus;
    }

    public void setMonitoringStatus(int monitoringStatus) {
        this.monitoringStatus = monitoringStatus;
    }

    public int getSmart() {
        return smart;
    }

    public void setSmart(int smart) {
        this.smart = smart;
    }

    private int smart;

    public int getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }


    public int getStoreStatus() {
        return storeStatus;
    }

    public void setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
    }


    public List<label> getLabels() {
        return labels;
    }

    public void setLabels(List<label> labels) {
        this.labels = labels;
    }

    /**
     * An int flag that is 0 until setVas is called. Like the other status ints here, it has no
     * range check.
     */
    private int vas;

    public int getVas() {
        return vas;
    }

    public void setVas(int vas) {
        this.vas = vas;
    }

    public int getSameCityFlag() {
        return sameCityFlag;
    }

    public void setSameCityFlag(int sameCityFlag) {
        this.sameCityFlag = sameCityFlag;
    }


    /**
     * 0 until set. The setter accepts any int.
     */
    private int supportIntegral;

    public int getSupportIntegral() {
        return supportIntegral;
    }

    public void setSupportIntegral(int supportIntegral) {
        this.supportIntegral = supportIntegral;
    }


    public String getPromotionDesc() {
        return promotionDesc;
    }

    public void setPromotionDesc(String promotionDesc) {
        this.promotionDesc = promotionDesc;
    }

    /**
     * Public like name, so it can be read or written directly as well as through getPromotionDesc
     * and setPromotionDesc.
     */
    public String promotionDesc;
}
