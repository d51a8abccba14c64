/*
 * Serializable group of recommended hotels with a symbol string and boxed Double coordinates that
 * may be null.
 */
package com.beldavik.model.room_type;

import java.io.Serializable;
import java.util.List;

public class RoomTypeRecommendHotelBean implements Serializable {

    public String symbol;
    public Double lat;
    public Double lot;
    public List<HotelInfoBean> recommendHotels;
}
