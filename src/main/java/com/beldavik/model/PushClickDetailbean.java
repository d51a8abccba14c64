/*
 * Flat container for the data carried by a clicked push notification: an action type code, title
 * and body, plus many optional target fields such as ids, URLs, search text, hotel stay dates and
 * coupon items. All fields are public and unchecked, so any field may be null or zero.
 */
package com.beldavik.model;

import com.beldavik.module.explore.template.model.DiscountTemplate;

import java.util.List;

public class PushClickDetailbean {

    public int clickAction;     // 点击客户端动作类型。
    public String msgTitle;     // 消息标题
    public String msgBody;      // 消息内容
    public long cityId;         //城市id
    public long productId;      //商品id
    public String picUrl;       //图片url
    public String url;          //跳转url
    public String naviName;     //导航名字
    public long authorId;   //达人id
    public String searchText;      //搜索关键词
    public String labelType;        //探索模板标签类型Code。

    public String checkIn;         //入住时间
    public String checkOut;      //离店时间
    public int brandCode;        //指定品牌
    public int priceReminder;       // 价格提醒
    public int searchType;          //搜索类型
    public String headText;                     // 头部文案
    public List<DiscountTemplate.UserDiscount> promotionItems;          //优惠券
    public String orderNo;                   //订单号
    public String orderType;                 //订单类型
    public String id;                            //标记id
    public String hotelId;                  //酒店Id
    public FilterBean personalizedFilter;   //个性化标签

    /**
     * Inner, non-static class, so an instance needs an enclosing PushClickDetailbean, as in
     * bean.new FilterBean().
     */
    public class FilterBean{
        public String type;
        public String value;
    }
}
