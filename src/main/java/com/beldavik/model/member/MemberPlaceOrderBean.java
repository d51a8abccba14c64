package com.beldavik.model.member;

import java.io.Serializable;

/**
 * Reply after placing a membership order.
 */
public class MemberPlaceOrderBean implements Serializable {

    /**
     * orderNo	string		订单号
     * status	number		状态
     * createTime	number		创建时间
     */

    public String orderNo;
    public int status;
    public long createTime;
}
