/*
 * Defines a Template whose payload type is TimeAccompany, a Serializable inner class of public
 * fields for one hotel entry: ids and names, cover image, score, starting price, label text and
 * city.
 */
package com.beldavik.module.explore.template.model;

import java.io.Serializable;

public class TimeAccompanyTemplate extends Template<TimeAccompanyTemplate.TimeAccompany> {

    public class TimeAccompany implements Serializable {

        public String hotelId;
        public String hotelName;
        public String landmarkName;
        public String coverImg;
        public String featured;
        public double score;
        public int startingPrice;
        public int vas;
        public int timeZone;
        public String labelItems;
        public String cityName;

    }

}
