/*
 * Holds a travel note cover image: its URL plus the width and height set by the constructor.
 */
package com.beldavik.model.member;

/**
 * 轻旅游笔记封面
 */
public class LightTravelCover {

    public LightTravelCover(String imgUrl, int width, int hight) {
        this.imgUrl = imgUrl;
        this.width = width;
        this.hight = hight;
    }

    public String imgUrl;
    public int width;
    public int hight;

}
