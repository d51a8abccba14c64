/*
 * Groups two nested holder types: a hotel entry whose JSON keys are mapped onto differently named
 * fields by Gson @SerializedName, and a label that pairs an int id with a name.
 */
package com.beldavik.model;

import com.google.gson.annotations.SerializedName;

public class HotelPreferenceBean {

    public static class HotelPreferenceTypeBean {
        /**
         * Gson reads the JSON key name into title, and the annotated fields below work the same
         * way, so renaming a Java field is harmless but changing an annotation value changes which
         * JSON key is read.
         */
        @SerializedName("name")
        public String title;
        public String address;
        public String cityName;
        public int vas;
        public String featured;
        public String score;
        public String promotionDesc;
        public String labelItems;
        public String openDate;
        @SerializedName("startingPrice")
        public long price;
        @SerializedName("landmarkName")
        public String location;
        @SerializedName("coverImg")
        public String cover;
        @SerializedName("id")
        public long hotelId;

        /**
         * Sets only five fields; address, cityName, vas, score and the other unlisted fields stay
         * null or 0 until Gson or a caller fills them.
         */
        public HotelPreferenceTypeBean(long hotelId, String title, long price, String location, String cover) {
            this.hotelId = hotelId;
            this.title = title;
            this.price = price;
            this.location = location;
            this.cover = cover;
        }
    }

    public static class HotelPreferenceLabelBean {

        public int labelId;
        public String labelName;

        public HotelPreferenceLabelBean(int labelId, String labelName) {
            this.labelId = labelId;
            this.labelName = labelName;
        }
    }

}
