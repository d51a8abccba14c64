/*
 * Module whose items are discount groups, each with a name, cover image, description, numeric type
 * and its own list of hotel results; TemplateCollection maps module type 17 here.
 */
package com.beldavik.module.explore.template.model;

import java.io.Serializable;
import java.util.List;

public class DiscountTemplate extends Template<DiscountTemplate.UserDiscount> {
    public class UserDiscount  implements Serializable {
        /**
         * name : 双旦特惠
         * coverImg
         * desc :
         * type : 4
         * hotelResults
         */

        public String name;
        public String coverImg;
        public String desc;
        public int type;
        public List<HotelResult> hotelResults;

    }

    /**
     * Separate from CityHotelTemplate.HotelResult: this one has cityName, landmarkName and
     * promotionDesc but no countryName, and is Serializable.
     */
    public class HotelResult implements Serializable {
        /**
         * id
         * name
         * vas : 0
         * countryName : 内地
         * cityName
         * landmarkName
         * startingPrice : 100.00
         * score : 4.2
         * headUrls
         * timeZone : 8
         * promotionDesc : 8.5折起
         * featured : 0
         */

        public String cityName;
        public int featured;
        public List<String> headUrls;
        public String id;
        public String landmarkName;
        public String name;
        public String promotionDesc;
        public double score;
        /**
         * Price stays text while score is a double.
         */
        public String startingPrice;
        public int timeZone;
        public int vas;
    }
}
