/*
 * Plain holder of two public int values describing a price-monitoring state, with no behavior.
 */
package com.beldavik.model;

public class HotelPriceRemindBean {
    public int monitoringNum;   //监控中的房型数
    public int monitoringStatus;    //监控状态
}
