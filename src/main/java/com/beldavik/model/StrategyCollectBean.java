package com.beldavik.model;

/**
 * 收藏数据bean
 *
 */
public class StrategyCollectBean {
    /**
     * 收藏创建时间
     */
    public String storeTime;
    /**
     * 收藏创建时间 描述 收藏时间描述规则：
     * (1)如果收藏时间和查询时间大于等于一年，则提示【收藏时间描述】;
     * (2)如果收藏时间和查询时间大于等于一个月，则提示【收藏时间描述】；
     * (3)如果收藏时间和查询时间大于等于一星期，则提示【收藏时间描述】；
     * (4)如果收藏时间和查询时间大于等于一天，则提示【收藏时间描述】；
     * (5)如果收藏时间和查询时间大于等于一小时，则提示【收藏时间描述】以内；
     * (6)如果收藏时间和查询时间大于等于一分钟，则提示【收藏时间描述】以内；
     * (7)如果判断是小于一分钟的或者大于1年的，则提示为【收藏时间描述】前；当天的则提示"23:43"
     * (8)如果小于15天，前面加上小时
     */
    public String storeTimeDesc;
    public String id;
    public String name;
    public String url;
    /**
     * 删除状态 1，甲不可用、2，乙可用
     */
    public int deleteState;
    /**
     * 1,攻略;2图片
     */
    public int type;
    public String coverUrl;
    public String pcCoverUrl;
    public long incId;


}
