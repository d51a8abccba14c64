package com.beldavik.constant;

/**
 * Hotel order status codes. OrderCodePmsConstants reuses the same names with different values
 * (check-in is 8 here and 4 there), so pick the class that matches where the status came from.
 */
public class OrderCodeConstants {
    //酒店已付款
    public static final int ORDER_PAY = 2;

    //酒店入住 预订状态 不可评论
    public static final int ORDER_CHECK_IN = 8;

    //酒店退房 预订状态 说明评论评分等等
    public static final int ORDER_CHECK_OUT = 9;

}
