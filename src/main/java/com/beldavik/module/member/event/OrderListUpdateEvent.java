/*
 * Asks order lists to reload. isGoodsType stays false when the no-argument constructor is used.
 */
package com.beldavik.module.member.event;

// 刷新订单列表
public class OrderListUpdateEvent {
    public OrderListUpdateEvent() {
    }

    public OrderListUpdateEvent(boolean isGoodsType) {
        this.isGoodsType = isGoodsType;
    }

    public boolean isGoodsType;
}
