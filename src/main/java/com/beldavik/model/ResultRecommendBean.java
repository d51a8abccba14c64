/*
 * Holds one recommended destination: its id, name, type, image, the ids and names of its country,
 * province, city and landmark, a time zone and an order number. Access is only through plain
 * getters and setters, with no logic between them. The block comment in the class lists the keys
 * of the record, with type codes and sample values.
 */
package com.beldavik.model;

/**
 * All fields are private, so values arrive only through the setters.
 */
public class ResultRecommendBean {

    /**
     *      "id": 1074,            主键id
     *         "destination": "null大东海",      目的地
     *         "type": 2,                   目的地类型 1：洲 2：国家 3：城市 4：县 5:鱼骨站 6:：国家-洲 -1：其他
     *         "img": "https:等等",         首页图
     *         "country": 733,                目的地所在国家
     *         "continent": 0,                目的地所在的洲
     *         "province": 0,                  目的地所在，省
     *         "city": 0,                      目的地所在，城市
     *         "landmark": 0,                 目的地所在的地标
     *         "countryName": "中国",         国家名
     *         "provinceName": null,          省份名
     *         "cityName": null,              城市名
     *         "landmarkName": null          地标名称
     *         code:
     *         count :
     *         timeZone  时区，int类型
     */


    private int id;
    /**
     * Destination display text, kept as given.
     */
    private String destination;
    /**
     * Destination type code; the codes are listed in the block comment above.
     */
    private int type;
    private String img;
    /**
     * Country, province, city and landmark are held as int ids. Their names are kept separately in
     * the String fields below.
     */
    private int country;
    private int province;
    private int city;
    private int landmark;
    private String countryName;
    private String provinceName;
    private String cityName;
    private String landmarkName;
    /**
     * Defaults to 8, so getTimeZone returns 8 for any record whose setTimeZone was never called.
     */
    private int timeZone=8;
    /**
     * Sort position, read and written only through getOrderNum/setOrderNum.
     */
    private int orderNum;

    public void setId(int id) {
        this.id = id;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setLandmark(int landmark) {
        this.landmark = landmark;
    }

    public int getId() {
        return id;
    }

    public String getDestination() {
        return destination;
    }

    public int getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public int getCountry() {
        return country;
    }

    public int getProvince() {
        return province;
    }

    public int getCity() {
        return city;
    }

    public int getLandmark() {
        return landmark;
    }
 /**
  * Returns the stored order number unchanged; it is 0 unless setOrderNum was called.
  */
 public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLandmarkName() {
        return landmarkName;
    }

    /**
     * Returns the stored value, which is the default of 8 unless it was replaced.
     */
    public int getTimeZone() {
        return timeZone;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLandmarkName(String landmarkName) {
        this.landmarkName = landmarkName;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

}
