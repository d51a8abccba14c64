/*
 * Transport options around one hotel. Each POI entry names a place and lists the lines that reach
 * it, and each line carries a description, distance in metres, name, price and duration text, and
 * a transport kind. The nested classes are static, so they can be created on their own. String
 * getters turn null into an empty string, while list and number getters return fields unchanged.
 */
package com.beldavik.model.schedule;

import java.util.List;

public class ScheduleTrafficBean {
    private int hotelId;
    /**
     * Package-private rather than private, so other classes in this package can read or replace it
     * directly, bypassing the setter.
     */
    List<PoisBean> pois;

    public int getHotelId() {
        return hotelId;
    }

    public List<PoisBean> getPois() {
        return pois;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setPois(List<PoisBean> pois) {
        this.pois = pois;
    }

    public static class PoisBean {
        /**
         * 名称
         */
        private String name;
        /**
         * 类型
         */
        private int type;
        /**
         * 始发地数据列表
         */
        private List<LinesBean> lines;

        /**
         * Returns the stored list, which is null when no lines were set.
         */
        public List<LinesBean> getLines() {
            return lines;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public int getType() {
            return type;
        }

        public void setLines(List<LinesBean> lines) {
            this.lines = lines;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class LinesBean {
        /**
         * 描述
         */
        private String desc;
        /**
         * 距离(米)
         */
        private int distance;
        /**
         * 线路名称
         */
        private String name;
        /**
         * 预算
         */
        private String price;
        /**
         * 时长(分钟)
         */
        private String time;
        /**
         * 类型 0:公交车, 1:地铁，2:出租车， 3:停车场
         */
        private int type;

        public String getDesc() {
            return desc == null ? "" : desc;
        }

        /**
         * Metres as an int; 0 when unset.
         */
        public int getDistance() {
            return distance;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        /**
         * Budget kept as display text and never parsed here; null becomes "".
         */
        public String getPrice() {
            return price == null ? "" : price;
        }

        /**
         * Duration is text, not a number; null becomes "", so any arithmetic needs parsing first.
         */
        public String getTime() {
            return time == null ? "" : time;
        }

        /**
         * Values outside the listed kinds pass through unchecked, and an unset field reads as 0,
         * the bus kind.
         */
        public int getType() {
            return type;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
