/*
 * Holder for two lists of hotel stories: the story list and the recommendations.
 */
package com.beldavik.model;

import com.beldavik.module.explore.template.model.HotelStoryTemplate;

import java.util.List;

public class HotelStoryListBean {
    public List<HotelStoryTemplate.HotelStory> stroyList;
    public List<HotelStoryTemplate.HotelStory> recommend;
}
