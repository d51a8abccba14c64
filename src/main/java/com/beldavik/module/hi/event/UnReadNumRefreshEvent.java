/*
 * Holds the data for an unread-count refresh: whether to add to the count, which source it came
 * from (IM or NOTICE), a hotel id and a head message. It is a plain mutable holder with three
 * constructors and no validation.
 */
package com.beldavik.module.hi.event;

public class UnReadNumRefreshEvent {
    public static final int IM = 1;
    public static final int NOTICE = 2;

    private boolean addNum=false;//是否增加未读数量
    private int from;// 是通知还是消息 1：IM  2:通知
    private String  hotelId;
    private String  headMsg;
    public UnReadNumRefreshEvent(boolean addNum,int from,String hotelId, String headMsg) {
        this.from=from;
        this.addNum = addNum;
        this.hotelId = hotelId;
        this.headMsg = headMsg;
    }

    public int getFrom() {
        return from;
    }

    public String getHeadMsg() {
        return headMsg;
    }

    public String getHotelId() {
        return hotelId;
    }

    public boolean isAddNum() {
        return addNum;
    }

    public void setAddNum(boolean addNum) {
        this.addNum = addNum;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setHeadMsg(String headMsg) {
        this.headMsg = headMsg;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    /**
     * This constructor leaves hotelId and headMsg null, so receivers must handle them missing.
     */
    public UnReadNumRefreshEvent(boolean addNum,int from) {
        this.addNum = addNum;
        this.from = from;
    }

    /**
     * Here from stays at the int default 0, which matches neither IM nor NOTICE.
     */
    public UnReadNumRefreshEvent() {
        addNum = false;
    }

}
