/*
 * String keys for payment details, implicitly public static final as interface fields. PAY_orderNo
 * shares the value "orderNo" with BundleConstants.ARG_PARAM2_orderNo, so both fields name the same
 * key.
 */
package com.beldavik.constant;

public interface IPayBundleConstants {
     /**
     * 酒店的入住时间
     */
    String PAY_createTime = "createTime";
    /**
     * 酒店名称
     */
    String PAY_hotelName = "hotelName";
    /**
     * 订单号
     */
    String PAY_orderNo = "orderNo";
    /**
     * 实际支付
     */
    String PAY_realPrice = "realPrice";
    /**
     * 支付按钮文字
     */
    String PAY_payType = "payType";
    String PAY_createGetUrl = "createGetUrl";

    /**
     * 续费
     */
    String PAY_isContinueOrder = "isContinueOrder";


    /**
     * 支付信息中需要显示的会员内容
     */
    String PAY_memberTitle = "memberTitle";
    /**
     * 支付信息中需要显示的会员的时间
     */
    String PAY_member_from="member_from";

    String PAY_memberLevel="memberLevel";

}
