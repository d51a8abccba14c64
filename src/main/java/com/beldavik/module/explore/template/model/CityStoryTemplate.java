/*
 * Holds the data for a city story module: Template is extended with a list of CityExplore entries.
 * Each entry pairs an image and a destination with province, city, country and landmark ids and
 * names.
 */
package com.beldavik.module.explore.template.model;

import java.util.List;

/**
 * 城市故事
 */

public class CityStoryTemplate extends Template{
    public List<CityExplore> items;

    public class CityExplore {
        public String img;  //浏览图片
        public String destination;//目的地
        public int province;   //省ID
        public String provinceName;   //省名称
        public int city;  //市ID
        public int country;   //国家ID
        public String countryName;  //国家名称

        public int landmark;   //地标id
        public String landmarkName; //地标名称
    }
}
