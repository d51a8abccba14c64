/*
 * Mutable holder of one content record keyed by an int id and linked to a hotel by a long hotelId,
 * with creation and update times kept as long values.
 */
package com.beldavik.model;

public class HotelTeamPlayBean {

    private String content;
    private long createTime;
    private long hotelId;
    /**
     * id is an int while hotelId and both time fields are long, so an id outside int range cannot
     * be stored here without changing this type and its accessors.
     */
    private int id;
    private long updateTime;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getHotelId() {
        return hotelId;
    }

    public int getId() {
        return id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHotelId(long hotelId) {
        this.hotelId = hotelId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
