/*
 * Pairs an order number with an int count, both fixed at construction and read through public
 * fields.
 */
package com.beldavik.model.event;

/**
 * @describe 点评删除，需要通知详情页面更新
 */

public class CommentDetailDeleteEvent {
    public String orderNo;
    public int num;

    public CommentDetailDeleteEvent(String orderNo, int num) {
        this.orderNo = orderNo;
        this.num = num;
    }
}
