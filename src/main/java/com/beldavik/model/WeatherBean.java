/*
 * Holds a city's forecast as a list of daily entries, and builds each day's icon URL from its
 * weather code.
 */
package com.beldavik.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class WeatherBean {

    public String city;
    public ArrayList<WeatherInfo> weatherList;


    public static class WeatherInfo {
        // {"codeD":"104","dataNumber":0,"drsg":"较舒适","maxTmp":"28","minTmp":"12","ms":"和风","tmp":"19","txtD":"阴","week":"今天"}
        public String codeD;
        public String drsg;
        public String maxTmp;
        public String minTmp;
        public String tmp;
        public String txtD;
        public String week;
        public int isCheckin;
        public String date;

        /**
         * Returns an empty string when codeD is null or empty, and otherwise appends the code to a
         * fixed base. For example, "104" gives .../weather_big/104.png.
         */
        public String getImageUrl() {
            if (TextUtils.isEmpty(codeD)) {
                return "";
            } else {
                return "https://static.travel.example/mobile/app/weather_big/" + codeD + ".png";
            }
        }

    }
}
