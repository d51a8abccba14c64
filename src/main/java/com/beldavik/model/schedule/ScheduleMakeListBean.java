/*
 * Pairs an order number with its list of grouped schedule items.
 */
package com.beldavik.model.schedule;

import java.util.List;

public class ScheduleMakeListBean {
    public String orderNo; //订单号
    public List<GroupMenuItem> list; //行程项目list
}
