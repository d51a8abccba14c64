/*
 * Holds subscription message settings as one SubscribeElementBean per template code, with getters
 * and setters for three of the codes listed above.
 */
package com.beldavik.model;

/**
 * -- 礼货卡 A0000000004
 * -- 支付通知 A0000000005
 * -- 会员等级升级 A0000002001
 * -- 美站通用 A0000001001
 * -- 通用订单通知 A0000000001
 * -- 通用退款通知 A0000000002
 * -- 预约下单通知 A0000000003
 */

public class SubscribeBean {

    /**
     * The field names are the codes themselves, so a listed code without a matching field here has
     * nowhere to be stored.
     */
    private SubscribeElementBean A0000000003 ;
    private SubscribeElementBean A0000000004;
    private SubscribeElementBean A0000002001;

    public SubscribeElementBean getA0000000003() {
        return A0000000003;
    }

    public SubscribeElementBean getA0000000004() {
        return A0000000004;
    }

    public SubscribeElementBean getA0000002001() {
        return A0000002001;
    }

    public void setA0000000003(SubscribeElementBean a0000000003) {
        A0000000003 = a0000000003;
    }

    public void setA0000000004(SubscribeElementBean a0000000004) {
        A0000000004 = a0000000004;
    }

    public void setA0000002001(SubscribeElementBean a0000002001) {
        A0000002001 = a0000002001;
    }
}
