/*
 * Browsing-history entry, made Serializable for Java serialization. Serializing one with
 * hotelResult set also requires that object to be serializable.
 */
package com.beldavik.model;

import java.io.Serializable;

public class HistoryRecordBean implements Serializable {
    /**
     * 浏览时间{yyyy-MM-dd}
     */
    public String browsingDate;
    /**
     * 入住时间{yyyy-MM-dd}
     */
    public String checkInDate;
    /**
     * 离店时间{yyyy-MM-dd}
     */
    public String checkOutDate;
    /**
     * 浏览历史中的酒店信息
     */
    public HistoryRecordBodyBean hotelResult;
    /**
     * 主键
     */
    public long incId;
    /**
     * 最后浏览时间
     */
    public long lastBrowsingTime;
}
