/*
 * Wraps a list of order entries with request and server timestamps.
 */
package com.beldavik.model.member;

import java.util.List;

public class OrderListAllBean {
    public List<OrderListBean> list;
    public long requestTime;
    public long serverTime;
}
