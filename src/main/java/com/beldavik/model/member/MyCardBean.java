package com.beldavik.model.member;

import java.util.List;

/**
 * Card or coupon held by the member; the two usable dates are epoch milliseconds.
 */
public class MyCardBean {

    /**
     * cardType : 1
     * cardNo :
     * cardName : 自由行优惠券
     * usableStartDate : 1525104000000
     * usableEndDate : 1530374400000
     * usableCount : 1
     * usedCount : 0
     * state : 0
     * discountAmount : 0
     * useRule : [{}]
     */

    public int cardType;
    public String cardNo;
    public String cardName;
    public long usableStartDate;
    public long usableEndDate;
    public int usableCount;
    public int usedCount;
    public int state;
    /**
     * discountAmount is a long, unlike the int counts above it.
     */
    public long discountAmount;
    public List<UseRuleBean> useRule;

    public class UseRuleBean {
        /**
         * title : 平台启用
         * content : 尾部显示
         */

        public String title;
        public String content;
    }
}
