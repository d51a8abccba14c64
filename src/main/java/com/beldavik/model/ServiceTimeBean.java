package com.beldavik.model;

/**
 * 服务时间bean
 *
 */
public class ServiceTimeBean {
    //营业开始时间
    public String startTime;
    //营业结束时间
    public String endTime;
}
