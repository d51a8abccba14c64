package com.beldavik.constant;

/**
 * 订单类型
 */
public interface PayType {
    String breakfast = "breakfast";//零食
    String hotel = "hotel";//酒店
    String member = "member";//会员
    String play = "play";//游玩
}
