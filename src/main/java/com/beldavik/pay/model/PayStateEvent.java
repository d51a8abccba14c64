/*
 * Mutable event with public fields. The five-argument constructor fills order and channel data,
 * while state and code keep their defaults of false and 0 until set directly.
 */
package com.beldavik.pay.model;

/**
 * 支付成功、失败事件
 */
public class PayStateEvent {
    public String orderNo;
    public int channelId;
    public String channelName;
    public String channelCode;
    public int channelLogoResId;//支付图标等logo
    public boolean state;

    public int code;

    public PayStateEvent() {}

    public PayStateEvent(String orderNo, int channelId, String channelName, String channelCode, int channelLogoResId) {
        this.orderNo = orderNo;
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelCode = channelCode;
        this.channelLogoResId = channelLogoResId;
    }

}
