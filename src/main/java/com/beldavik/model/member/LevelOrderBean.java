/*
 * Holds a membership-level purchase order and formats its paid price and the countdown to the end
 * of a 24-hour window after createTime.
 */
package com.beldavik.model.member;

import com.beldavik.util.CommonUtils;
import com.beldavik.util.TimeUtils;

public class LevelOrderBean{
    public long createTime;

    public long requestTime;

    public long serverTime;
    /**
     * 相差时间
     */
    public long getEndTime() {
        // Computes createTime + 86,400,000 ms (24 hours), minus serverTime, minus local time since
        // requestTime. The result is negative after expiry.
        return createTime + 24 * 60 * 60 * 1000 - serverTime - (TimeUtils.getNowMills() - requestTime);
    }

    /**
     * 支付价格
     */
    public int gatheringPrice;

    /**
     * 有效期
     */
    public int goodsIndate;
    /**
     * 会员等级
     */
    public int memberCardLevel;

    /**
     * 订单编号
     */
    public String orderNo;

    /**
     * 商品名称
     */
    public String goodsName;

    public String getGatheringPrice() {
        // Divides cents by 100 as a float and formats the result with the no-pattern overload of
        // doubleToString.
        return CommonUtils.doubleToString((float) gatheringPrice / 100);
    }

    public String getStringTime() {
        return TimeUtils.getFixFormatTimesWithUnit(getEndTime());
    }
}
