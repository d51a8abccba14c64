package com.beldavik.constant;

/**
 * PMS status codes. ORDER_CHECK_IN and ORDER_CHECK_OUT differ in value from the fields of the same
 * name in OrderCodeConstants.
 */
public class OrderCodePmsConstants {
    public static final int ORDER_TO_TAY = 2;

    //酒店入住 预订状态 不可评论
    public static final int ORDER_CHECK_IN = 4;

    //酒店退房 预订状态 说明评论评分等等
    public static final int ORDER_CHECK_OUT = 10;

}
