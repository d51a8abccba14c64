/*
 * Serializable record for one listed hotel: id, name, address, review count, text score, city,
 * image URLs, coordinates, starting price, label text, time zone and stock status.
 */
package com.beldavik.model.room_type;

import java.io.Serializable;
import java.util.List;

public class HotelInfoBean implements Serializable {
    public int id;
    public String name;
    public String address;
    public int commentCount;
    public String score;
    public String cityName;
    public List<String> headUrls;
    public double longitude;
    public double latitude;
    public long startingPrice;
    public String labelItems;
    public int timeZone;
    public int stockStatus;
}
