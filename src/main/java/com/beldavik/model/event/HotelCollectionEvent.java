/*
 * Reports a hotel's favourite state change as a float status, a hotel id and an int
 * price-monitoring status. Both constructors set status and hotelId; only the three-argument one
 * also sets monitoringStatus. Setters let a receiver replace any of the three values after
 * construction.
 */
package com.beldavik.model.event;

/**
 * 酒店详情的收藏
 */
public class HotelCollectionEvent {
    private float status;//收藏或者取消 0取消 1收藏
    private int monitoringStatus;//0 表示也可能不是降价监控的酒店 1 是降价监控的酒店 0 和 1之间的状态需要另外判断
    private String hotelId;

    public HotelCollectionEvent(float status, String hotelId, int monitoringStatus) {
        this.status = status;
        this.hotelId = hotelId;
        this.monitoringStatus = monitoringStatus;
    }

    /**
     * Leaves monitoringStatus at its default 0, which by the field's note does not rule out a
     * price-monitored hotel.
     */
    public HotelCollectionEvent(float status, String hotelId) {
        this.status = status;
        this.hotelId = hotelId;
    }

    public String getHotelId() {
        return hotelId;
    }

    public int getMonitoringStatus() {
        return monitoringStatus;
    }

    public float getStatus() {
        return status;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setMonitoringStatus(int monitoringStatus) {
        this.monitoringStatus = monitoringStatus;
    }

    public void setStatus(float status) {
        this.status = status;
    }
}
