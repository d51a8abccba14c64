/*
 * Pairs a list of LabelBean entries with a list of TravelDetailBean records; both are stored and
 * returned by reference and stay null until their setters run.
 */
package com.beldavik.model;

import java.util.List;

public class TravelSearchResultBean {


    private List<LabelBean> labels;
    private List<TravelDetailBean> travelObejcts;

    public List<LabelBean> getLabels() {
        return labels;
    }

    public List<TravelDetailBean> getTravelObejcts() {
        return travelObejcts;
    }

    public void setLabels(List<LabelBean> labels) {
        this.labels = labels;
    }

    public void setTravelObejcts(List<TravelDetailBean> travelObejcts) {
        this.travelObejcts = travelObejcts;
    }
}
