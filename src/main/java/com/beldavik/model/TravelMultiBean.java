/*
 * Groups three lists of TravelDetailBean entries, for guides, notes and pictures, each with a
 * getter and a setter. Each list is null until it is set, so callers must check it before
 * iterating.
 */
package com.beldavik.model;

import java.util.List;

/**
 * 游记horebannerbean
 *
 */
public class TravelMultiBean {

    /**
     * 旅行攻略
     */
    private List<TravelDetailBean> travelGuide;
    /**
     * 旅行游记
     */
    private List<TravelDetailBean> travelNote;
    /**
     * 旅行图片
     */
    private List<TravelDetailBean> travelpicture;

    public List<TravelDetailBean> getTravelGuide() {
        return travelGuide;
    }

    public void setTravelGuide(List<TravelDetailBean> travelGuide) {
        this.travelGuide = travelGuide;
    }

    public List<TravelDetailBean> getTravelNote() {
        return travelNote;
    }

    public void setTravelNote(List<TravelDetailBean> travelNote) {
        this.travelNote = travelNote;
    }

    /**
     * The accessor names keep the field's lowercase spelling of "picture".
     */
    public List<TravelDetailBean> getTravelpicture() {
        return travelpicture;
    }

    public void setTravelpicture(List<TravelDetailBean> travelpicture) {
        this.travelpicture = travelpicture;
    }

}
