/*
 * One entry in a schedule list: a stay's check-in and checkout millisecond values, hotel and order
 * identifiers, place and contact text, image URLs, and coordinates packed into a location string,
 * plus nested weather data and route guide entries. String getters map null to an empty string, so
 * they never return null, while list, object and numeric getters return fields unchanged.
 * getLatitude and getLongitude parse location the same way ScheduleDetailBaseBean does. Hotel id
 * and night count are held as strings here, unlike the int fields of the detail bean.
 */
package com.beldavik.model.schedule;

import android.text.TextUtils;

import java.util.List;

public class ScheduleListBean  {


    /**
     * 入住时间,ms
     */
    private long checkin;
    /**
     * 离店时间,ms
     */
    private long checkout;
    /**
     * 酒店名
     */
    private String hotelName;
    /**
     * 酒店id
     */
    private String hotelId;
    /**
     * 间夜数
     */
    private String nightNum;
    /**
     * 入住时间周几
     */
    private String week;
    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 分享码
     */
    private String shareNo;
    /**
     * 城市名
     */
    private String city;
    /**
     * 酒店地址
     */
    private String address;
    /**
     * 入住前一天
     */
    private String afterDay;
    /**
     * 头像列表
     */
    private List<String> headUrls;
    /**
     * 地理地址信息
     */
    private String location;
    /**
     * 国家地址1:国内 2:国外
     */
    private int country;
    /**
     * 城市id
     */
    private int cityId;
    /**
     * 是否有路线攻略
     */
    private int hasLine;
    /**
     * 天气信息
     */
    private WeatherInfoBean weatherInfo;
    /**
     * 攻略详情列表
     */
    private List<TouristRouteInfoBean> touristRouteInfo;
    /**
     * 行程状态 0:进行中 1:已完成
     */
    private int status;
    /**
     * 用户id
     */
    private int userId;
    /**
     * 酒店得电话
     */
    private String hotelMobile;

    /**
     * A null field becomes "", while an empty string that was set is returned as is, so callers
     * cannot tell unset from blank.
     */
    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getAfterDay() {
        return afterDay == null ? "" : afterDay;
    }

    public long getCheckin() {
        return checkin;
    }

    public long getCheckout() {
        return checkout;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public int getCityId() {
        return cityId;
    }

    public int getCountry() {
        return country;
    }

    /**
     * Integer flag, not a boolean; 0 when unset.
     */
    public int getHasLine() {
        return hasLine;
    }

    /**
     * Unlike the string getters, returns the stored list itself, which may be null.
     */
    public List<String> getHeadUrls() {
        return headUrls;
    }

    /**
     * Hotel id is text here; null maps to "", so a missing id reads as an empty string, not "0".
     */
    public String getHotelId() {
        return hotelId == null ? "" : hotelId;
    }

    public String getHotelMobile() {
        return hotelMobile == null ? "" : hotelMobile;
    }

    public String getHotelName() {
        return hotelName == null ? "" : hotelName;
    }

    /**
     * Takes the first comma-separated part of location as a double; a null, empty or single-part
     * location such as "31.2" gives 0, and "31.2,121.5" gives 31.2.
     */
    public double getLatitude() {
        if(TextUtils.isEmpty(location) || location.split(",").length < 2){
            return 0;
        }

        // A non-numeric first part makes parseDouble throw NumberFormatException, which propagates
        // to the caller.
        String[] temp = location.split(",");
        return Double.parseDouble(temp[0]);
    }

    /**
     * Returns "" for null, while the coordinate getters test the raw field; a null or empty
     * location gives 0 from both.
     */
    public String getLocation() {
        return location == null ? "" : location;
    }

    /**
     * Second part of location: "31.2,121.5" gives 121.5, and "31.2," gives 0 because split drops
     * the trailing empty part.
     */
    public double getLongitude() {
        if(TextUtils.isEmpty(location) || location.split(",").length < 2){
            return 0;
        }

        String[] temp = location.split(",");
        return Double.parseDouble(temp[1]);
    }

    /**
     * Night count as text; null becomes "", and Integer.parseInt on that empty result would throw.
     */
    public String getNightNum() {
        return nightNum == null ? "" : nightNum;
    }

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public String getShareNo() {
        return shareNo == null ? "" : shareNo;
    }

    /**
     * An unset field reads as 0, the same value the field comment gives for in progress.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Raw list, null when no route info was set.
     */
    public List<TouristRouteInfoBean> getTouristRouteInfo() {
        return touristRouteInfo;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * May be null; the object itself has no empty default, unlike the string getters inside it.
     */
    public WeatherInfoBean getWeatherInfo() {
        return weatherInfo;
    }

    public String getWeek() {
        return week == null ? "" : week;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAfterDay(String afterDay) {
        this.afterDay = afterDay;
    }

    public void setCheckin(long checkin) {
        this.checkin = checkin;
    }

    public void setCheckout(long checkout) {
        this.checkout = checkout;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setHasLine(int hasLine) {
        this.hasLine = hasLine;
    }

    public void setHeadUrls(List<String> headUrls) {
        this.headUrls = headUrls;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelMobile(String hotelMobile) {
        this.hotelMobile = hotelMobile;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNightNum(String nightNum) {
        this.nightNum = nightNum;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setShareNo(String shareNo) {
        this.shareNo = shareNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTouristRouteInfo(List<TouristRouteInfoBean> touristRouteInfo) {
        this.touristRouteInfo = touristRouteInfo;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWeatherInfo(WeatherInfoBean weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * Weather block nested in a list entry. Its string getters return "" for null, and
     * temperatures are 0 when unset, which cannot be told apart from a real reading of 0.
     */
    public static class WeatherInfoBean {
        /**
         * 穿衣指数
         */
        private String drsg;
        /**
         * 天气编码
         */
        private String code;
        /**
         * 天气状况最高温时气温（摄氏）
         */
        private int maxTmp;
        /**
         * 天气状况最低温时气温（摄氏）
         */
        private int minTmp;

        /**
         * Weather code text, "" when unset; this class does not interpret its values.
         */
        public String getCode() {
            return code == null ? "" : code;
        }

        public String getDrsg() {
            return drsg == null ? "" : drsg;
        }

        public int getMaxTmp() {
            return maxTmp;
        }

        public int getMinTmp() {
            return minTmp;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDrsg(String drsg) {
            this.drsg = drsg;
        }

        public void setMaxTmp(int maxTmp) {
            this.maxTmp = maxTmp;
        }

        public void setMinTmp(int minTmp) {
            this.minTmp = minTmp;
        }

    }

    /**
     * One route guide entry; each of its five getters maps a null field to "", so none of them
     * returns null.
     */
    public static class TouristRouteInfoBean {
        /**
         * 攻略id
         */
        private String materialId;
        /**
         * 攻略标题
         */
        private String title;
        /**
         * 攻略副标题
         */
        private String subTitle;
        /**
         * 跳转url
         */
        private String url;
        /**
         * 封面url
         */
        private String coverUrl;

        public String getCoverUrl() {
            return coverUrl == null ? "" : coverUrl;
        }

        public String getMaterialId() {
            return materialId == null ? "" : materialId;
        }

        public String getSubTitle() {
            return subTitle == null ? "" : subTitle;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        /**
         * Returned as text only; nothing here checks that it is a well-formed URL.
         */
        public String getUrl() {
            return url == null ? "" : url;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
