/*
 * Payment channel numbers, all distinct and not contiguous: 3, 6, 11 to 14, and 16.
 */
package com.beldavik.constant;

public interface IChannel {
    int alipay = 6;
    //微信
    int wx = 3;
    int jdpay = 11;
    //爱贝二合一
    int addIpay = 12;
    //爱贝绑定支付
    int bindedIpay = 13;
    //显示更多支付方式来选择
    int showMorePayType = 14;
    //显示爱贝订单的数据结果
    int ipayCard = 16;
}
