/*
 * Holds one entry of the order list, where orderType says which nested order object is filled.
 * getStringTime reads the remaining-time text from that object.
 */
package com.beldavik.model.member;

import com.beldavik.model.SouvenirOrderDetailBean;

public class OrderListBean {
    public LevelOrderBean memberOrder; // 会员卡订单
    public int orderType;
    public HotelOrderBean hotelOrder; // 酒店订单
    public SouvenirOrderDetailBean souvenirOrder; // 纪念品订单
    public TourOrderBean tourOrder; // 玩乐订单
    /**
     * 加时 或 早餐
     */
    public BreakOrderBean hotelVasOrderResult;
    public int queryStatus;


    public YoupinOrderBean nonRoomOrderResult; //旅悦优品商品订单

    /**
     * Types 1, 3, 6, 7, 12 and 13 map to the member, hotel, tour, souvenir, add-on and non-room
     * orders; an unknown type, or a null matching order, yields "0".
     */
    public String getStringTime() {
        if (orderType == 1 && memberOrder != null) {
            return memberOrder.getStringTime();
        } else if (orderType == 3 && hotelOrder != null) {
            return hotelOrder.getStringTime();
        } else if (orderType == 6 && tourOrder != null) {
            return tourOrder.getStringTime();
        } else if (orderType == 7 && souvenirOrder != null) {
            return souvenirOrder.getStringTime();
        } else if (orderType == 12 && hotelVasOrderResult != null) {
            return hotelVasOrderResult.getStringTime();
        } else if (orderType == 13 && nonRoomOrderResult != null) {
            return nonRoomOrderResult.getStringTime();
        }
        return "0";
    }
}
