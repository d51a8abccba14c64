/*
 * Holds the found light-travel entries in travelObejcts, which has no setter and is filled only
 * from parsed data.
 */
package com.beldavik.model;

import com.beldavik.model.member.LightTravelListBean;

import java.util.List;

/**
 * Result page of a light-travel search.
 */
public class LightTravelSearchResultBean {
    private List<LightTravelListBean> travelObejcts;

    public List<LightTravelListBean> getTravelObejcts() {
        return travelObejcts;
    }
}
