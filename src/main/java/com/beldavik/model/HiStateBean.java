/*
 * Mutable holder of login state, order count, background URL and current room order, filled
 * through setters that assign without checks.
 */
package com.beldavik.model;

public class HiStateBean {

    public int orderNum;
    public boolean isLogin;
    public String bgUrl;
    /**
     * Holds the RoomOrderBean reference exactly as passed to setCurrentOrder.
     */
    public HiDetailBean.RoomOrderBean currentOrderInfo;

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setHotelBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setCurrentOrder(HiDetailBean.RoomOrderBean currentOrderInfo) {
        this.currentOrderInfo = currentOrderInfo;
    }

}
