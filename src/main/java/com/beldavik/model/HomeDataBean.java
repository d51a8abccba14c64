/*
 * Holds the home screen payload: a city name and picture, top banners, gift and dialog fields, a
 * module collection, start prices keyed by hotel id, and server and request timestamps. The bean
 * and its banners are Serializable.
 */
package com.beldavik.model;

import com.beldavik.module.explore.template.model.TemplateCollection;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HomeDataBean implements Serializable{

    public String cityName;
    public String picUrl;

    public List<TopBannerBody> topBanner;
    public int giftStatus;
    public String giftUrl;
    public String dialogPicUrl;

    public TemplateCollection modules;
    /**
     * Start price in fen of each hotel of the modules, by hotel id.
     */
    public Map<String, Double> hotelStartPrice;
    //服务器时间戳
    public long serverTime;
    public class TopBannerBody implements Serializable {
        public String name;
        public int jumpWay;
        public String outlink;
        public String img;
        public String endDate;
        public String startDate;


        /**
         * Two banners are equal when jumpWay and the five strings match; Objects.equals treats two
         * nulls as equal, and the getClass check keeps subclasses from matching.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TopBannerBody that = (TopBannerBody) o;
            return jumpWay == that.jumpWay &&
                    Objects.equals(name, that.name) &&
                    Objects.equals(img, that.img) &&
                    Objects.equals(outlink, that.outlink) &&
                    Objects.equals(startDate, that.startDate) &&
                    Objects.equals(endDate, that.endDate);
        }

        /**
         * Hashes the same six fields that equals compares, so equal banners give equal hash codes
         * in sets and maps.
         */
        @Override
        public int hashCode() {
            return Objects.hash(name, jumpWay, outlink, img, endDate, startDate);
        }


    }

    public long requestTime;
}
