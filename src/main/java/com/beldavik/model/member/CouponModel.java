package com.beldavik.model.member;

import java.io.Serializable;

/**
 * Coupon record that is Serializable so it can be passed between screens. It declares no
 * serialVersionUID, so changing any field changes the stream identity.
 */
public class CouponModel implements Serializable {
    /**
     * 优惠券内容说明 	不使用优惠网时候为空
     */
    public String content;
    /**
     * 优惠券说明
     */
    public String desc;
    /**
     * 优惠金额
     */
    public long discountAmount;
    /**
     * 结束时间
     */
    public long endDate;
    /**
     * 酒店id
     */
    public long hotelId;
    /**
     * id
     */
    public long id ;
    /**
     * 是否展示规则说明
     */
    public boolean isOpenRules ;
    /**
     * 商品id
     */
    public long itemId ;
    /**
     * 1:订单内 2:个人中心
     */
    public int lable ;
    /**
     * 优惠券最大使用数量	不限制时候为空
     */
    public String limitDesc ;
    /**
     * 优惠券最多减免多少元
     */
    public long maxRoomNightPrice ;
    /**
     * 优惠券名称
     */
    public String name ;
    /**
     * 渠道方优惠卷id
     */
    public String couponId ;
    /**
     * 渠道方名称
     */
    public String channelName ;
    /**
     * 渠道方标记
     */
    public String channelCode ;
    /**
     * 优惠城市，多个逗号分割
     */
    public String preferentialName ;
    public String reason ;
    /**
     * 领取状态  0 领取  1已领取
     */
    public int receiveStatus ;
    /**
     * 满多少元使用
     */
    public long reachAmount ;
    /**
     * 满多少间夜使用	不限制时候为0
     */
    public int roomNight ;
    /**
     * 规则详情
     */
    public String rules ;
    /**
     * 开始时间	年月日
     */
    public long startDate ;
    /**
     * android,h5
     */
    public String terminalType ;
    /**
     * 优惠方式  (1:立减  2:5折  3:满返 )
     */
    public int preferentialWay ;
    /**
     * 不限制时候为-1或者空
     */
    public long reducedPrice ;
    /**
     * 优惠券类型(1:月卡,2:周卡,3:会员卡)
     */
    public int type ;


}
