/*
 * Full schedule detail payload that groups a stay's basic data with lists of nearby POI results
 * and strategy modules. Each accessor passes references straight through, so any of the three
 * fields may be null and the lists are shared, not copied.
 */
package com.beldavik.model.schedule;

import java.util.List;

public class ScheduleDetailBean {


    /**
     * 基础信息
     */
    private ScheduleDetailBaseBean basicData;


    /**
     * 周边信息
     */
    private List<SchedulePoiBean> nearbyPoi;

    /**
     * 攻略信息
     */
    private List<ScheduleStrategyBean> strategy;

    public ScheduleDetailBaseBean getBasicData() {
        return basicData;
    }

    public List<SchedulePoiBean> getNearbyPoi() {
        return nearbyPoi;
    }

    public List<ScheduleStrategyBean> getStrategy() {
        return strategy;
    }

    public void setBasicData(ScheduleDetailBaseBean basicData) {
        this.basicData = basicData;
    }

    public void setNearbyPoi(List<SchedulePoiBean> nearbyPoi) {
        this.nearbyPoi = nearbyPoi;
    }

    public void setStrategy(List<ScheduleStrategyBean> strategy) {
        this.strategy = strategy;
    }
}
