/*
 * Basic details of one scheduled stay: check-in and checkout as millisecond values with weekday
 * text, night count, order and share numbers, hotel identity and contacts, room layout, city and
 * country. Getters return fields unchanged except three derived values: getHeadUrl picks the first
 * image URL or an empty string, and getLatitude and getLongitude parse a comma-separated location
 * string. Unlike ScheduleListBean, the plain string getters here can return null.
 */
package com.beldavik.model.schedule;

import android.text.TextUtils;

import java.util.List;

public class ScheduleDetailBaseBean {

    /**
     * 入住时间,ms
     */
    private long checkin;

    /**
     * 入住时间周几
     */
    private String checkinWeek;

    /**
     * 离店时间,ms
     */
    private long checkout;

    /**
     * 离店时间周几
     */
    private String checkoutWeek;

    /**
     * 间夜数
     */
    private int nightNum;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 酒店名称
     */
    private String hotelName;


    /**
     * 酒店Id
     */
    private int hotelId;

    /**
     * 房型名称
     */
    private String layoutName;

    /**
     * 城市名称
     */
    private String city;

    /**
     * 地址
     */
    private String address;

    /**
     * 入住前一天
     */
    private String afterDay;

    /**
     * 分享号码
     */
    private String shareNo;

    /**
     * 头像url
     */
    private List<String> headUrls;

    /**
     * 国家id 1国内 2国外
     */
    private int country;

    /**
     * 位置
     */
    private String location;
    /**
     * 国家名
     */
    private String countryName;
    /**
     * 城市id
     */
    private int cityId;

    /**
     * 酒店手机
     */
    private String hotelMobile;

    /**
     * 酒店邮箱
     */
    private String email;

    public String getAddress() {
        return address;
    }

    public String getAfterDay() {
        return afterDay;
    }

    /**
     * Raw millisecond value as set; 0 when never assigned.
     */
    public long getCheckin() {
        return checkin;
    }

    public String getCheckinWeek() {
        return checkinWeek;
    }

    public long getCheckout() {
        return checkout;
    }

    public String getCheckoutWeek() {
        return checkoutWeek;
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public int getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns only the first entry of headUrls; a null or empty list yields an empty string
     * instead of null.
     */
    public String getHeadUrl() {
        if (headUrls != null && !headUrls.isEmpty()) {
            return headUrls.get(0);
        }

        return "";
    }

    public int getHotelId() {
        return hotelId;
    }

    public String getHotelMobile() {
        return hotelMobile;
    }

    public String getHotelName() {
        return hotelName;
    }

    /**
     * Treats location as "latitude,longitude" and takes the part before the first comma; for
     * example, "30.25,120.16" gives 30.25.
     */
    public double getLatitude() {
        // Returns 0 for a null or empty location or one with fewer than two parts, such as
        // "30.25". String.split drops trailing empty parts, so "30.25," also yields 0.
        if (TextUtils.isEmpty(location) || location.split(",").length < 2) {
            return 0;
        }

        // Splits again after the guard; a non-numeric first part such as "abc,1" makes parseDouble
        // throw NumberFormatException, which is not caught here.
        String[] temp = location.split(",");
        return Double.parseDouble(temp[0]);
    }

    public String getLayoutName() {
        return layoutName;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Same parsing as getLatitude but returns the second part, and parts after the second are
     * ignored; for example, "30.25,120.16,5" gives 120.16.
     */
    public double getLongitude() {
        if (TextUtils.isEmpty(location) || location.split(",").length < 2) {
            return 0;
        }

        String[] temp = location.split(",");
        // parseDouble trims surrounding whitespace, so "30.25, 120.16" still gives 120.16.
        return Double.parseDouble(temp[1]);
    }

    public int getNightNum() {
        return nightNum;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getShareNo() {
        return shareNo;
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

    public void setCheckinWeek(String checkinWeek) {
        this.checkinWeek = checkinWeek;
    }

    public void setCheckout(long checkout) {
        this.checkout = checkout;
    }

    public void setCheckoutWeek(String checkoutWeek) {
        this.checkoutWeek = checkoutWeek;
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

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelMobile(String hotelMobile) {
        this.hotelMobile = hotelMobile;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNightNum(int nightNum) {
        this.nightNum = nightNum;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setShareNo(String shareNo) {
        this.shareNo = shareNo;
    }
}
