/*
 * Module whose items each pair one destination with a list of hotel results carrying name,
 * country, price text, score, head images, time zone and flags; TemplateCollection maps module
 * type 2 here.
 */
package com.beldavik.module.explore.template.model;

import java.util.List;

public class CityHotelTemplate extends Template<CityHotelTemplate.CityHotel> {
    public class HotelResult {
        public String id;
        public String name;
        /**
         * Vas   integer   地标头标
         * 1：推荐
         * 2：亲子
         * 4：蜜月
         * 8：智能
         * 16：免税
         */
        public String countryName;
        public int vas;
        /**
         * Price is kept as text, score as a double.
         */
        public String startingPrice;
        public double score;
        public List<String> headUrls;
        public int timeZone;
        public int featured;
    }
    public static class HotDestination {
        public String id;
        public String city;
        public String cityName;
    }
    public class CityHotel {
        public HotDestination hotDestinationVO;
        public List<HotelResult> hotelInfo;
    }
}
