package com.beldavik.model.member;

import java.io.Serializable;

/**
 * Order for a membership purchase that is still unpaid.
 */
public class MemberNoPayOrderBean implements Serializable {

    /**
     * id	number	ID
     * userId	number	用户ID，会员id
     * openId	string	用户的openId
     * accountName	string	微信支付测试帐号
     * orderNo	string	订单号
     * orderIp	number	订单Ip
     * channelId	number	频道ID
     * goodsId	number	商品ID
     * goodsType	number	商品类型
     * goodsName	string	smile会员卡
     * discountPrice	number	折扣价
     * receivablePrice	number	应收价
     * gatheringPrice	number	实收价
     * createTime	number	创建时间
     * updateTime	number	更新时间
     * status	number	状态
     */

    public int id;
    public int userId;
    public String openId;
    public String accountName;
    public String orderNo;
    public long orderIp;
    public int channelId;
    public int goodsId;
    public int goodsType;
    public String goodsName;
    /**
     * The three prices are ints, while other beans here treat amounts as cents; check the unit
     * before showing them.
     */
    public int discountPrice;
    public int receivablePrice;
    public int gatheringPrice;
    public long createTime;
    public long updateTime;
    public int status;
}
