/*
 * Holds one hotel record as mostly public fields: names in several languages, location codes and
 * names, price and currency, labels, promotions, nearby points, image URLs and coordinates. As a
 * Serializable type, every object reached through its lists must be serializable too, or Java
 * serialization throws NotSerializableException.
 */
package com.beldavik.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class HistoryRecordBodyBean implements Serializable {

    public String id;
    public String name;
    public String nameLocal;
    public String nameEn;
    public String putawayState;
    public int featured;

    public int sameCityFlag;
    public String contact;
    public List<SearchResultModel.label> labels;
    public String labelItems;
    public String startingPrice;
    public String currency;
    public String state;
    public int vas;
    public String operatorName;
    public String promotionDesc;
    public List<PromotionBean> promotionInfo;
    public String country;
    public String countryName;
    public String province;
    public String provinceName;
    public String city;
    public String cityName;
    public String brand;
    public String address;
    private String lightspot;
    public String landmarkId;
    public String landmarkName;
    public String region;
    public String regionName;
    public String tradingAreaName;
    public String updateTime;
    public String sort;
    public String timeZone;
    public String headerName;

    public String commentCount;
    public String score;
    public int maxPeopleNum;
    public boolean isSelect;
    public String checkInDate,checkOutDate;
    public boolean stockFlag;
    public String addressLocal,addressEn;
    /**
     * Doubles that are never set stay 0.0, which reads the same as a real zero distance or
     * coordinate.
     */
    public double longitude,latitude,distance,vrTypeNum;
    public List<SearchResultModel.NearPoi> nearestPOIList;
    public List<String> headUrls;
    public List<String> bannerUrls;
    public int stockStatus;
    public boolean isBanner;

    /**
     * Returns lightspot, or a fixed Chinese default text when lightspot is null or empty, since
     * TextUtils.isEmpty treats both alike; callers never get null from here.
     */
    public String getLightspot() {
        return TextUtils.isEmpty(lightspot)?"干净卫生":lightspot;
    }
}
