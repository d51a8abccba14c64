package com.beldavik.model;

import java.io.Serializable;
import java.util.List;

/**
 * 攻略详情推荐酒店bean
 * 不用
 *
 */
public class StrategyDetailRecommendHotelBean implements Serializable {
    /**
     * 头像url集合
     */
    public List<String> headUrls;
    /**
     * 酒店名字 中文
     */
    public String name;
    /**
     * 酒店名字 英文
     */
    public String nameEn;
    /**
     * 酒店名字 本地语言
     */
    public String nameLocal;
    /**
     * 品牌 不用
     */
    public String brand;
    /**
     * 评分
     */
    public float score;
    /**
     * 住过对应酒店的评价数
     */
    public int commentCount;
    /**
     * 酒店标签
     * 创意园区，商圈
     */
    public String labelItems;
    /**
     * 联系方式 座机
     */
    public String contact;
    /**
     * 国家ID
     */
    public int country;
    /**
     * 国家标签
     */
    public String countryName;
    /**
     * 省ID
     */
    public int province;
    /**
     * 省名字
     */
    public String provinceName;
    /**
     * 市名字
     */
    public String cityName;
    /**
     * 区域名字
     */
    public String regionName;
    /**
     * 地址 详细
     */
    public String address;
    /**
     * 状态 不用
     */
    public int state;
    /**
     * 是否上架 0不用 1是
     */
    public int putawayState;
    /**
     * 在推荐位的展示顺序（升序）
     */
    public int sort;
    /**
     * 酒店币种 不用
     */
    public String currency;
    /**
     * 合作运营名称 不用
     */
    public String operatorName;
    /**
     * 时区
     */
    public int timeZone;
    /**
     * ID
     */
    public String id;
    /**
     * 酒店起步价
     */
    public int startingPrice;
}
