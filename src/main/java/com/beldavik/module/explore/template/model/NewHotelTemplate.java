/*
 * Module whose items are single hotels with id, name, score, price text, cover image, location
 * names, time zone and vas and featured flags; TemplateCollection maps module type 16 here.
 */
package com.beldavik.module.explore.template.model;

import java.io.Serializable;

public class NewHotelTemplate extends Template<NewHotelTemplate.ZanHotel> {

    public class ZanHotel implements Serializable {
        /**
         * hotelName
         * score
         * startingPrice
         * cityName
         * landmarkName
         * vas 0:普通 1:推荐
         * featured 0:普通 1:精选
         * hotelId
         * timeZone
         */
        public String hotelId;
        public int featured;
        public int timeZone;
        public int vas;
        public double score;
        public String hotelName;
        public String startingPrice;
        public String coverImg;
        public String landmarkName;
        public String cityName;

    }
}
