/*
 * Public-field holder for a searched place with city, province and country ids and names.
 */
package com.beldavik.model.play;

public class PlaySearchCityBean {
    public long cityId;
    public String cityName;
    public int countryId;
    public String countryName;
    public long id;
    public String name;
    public int provinceId;
    public String provinceName;
    public int type;
}
