/*
 * Pairs an order info string with a numeric recipient id.
 */
package com.beldavik.im.bean;

public class IMPreInfoBean {
    public String orderInfo;//订单信息
    public long toId;//接收方id
}
