package com.beldavik.model;

/**
 * Header of a hotel praise/feature page: background picture, title and text.
 */
public class HotelPraiseBean {
    private String headUrl;
    private String title;
    private String desc;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
