/*
 * Holds one membership card offer as private fields with plain getters and setters: an id and
 * prices as long, a level int, an icon of any type and several text descriptions. Nothing here
 * derives one value from another, so levelPriceVariance, goodsPrice and goodsDiscount are each set
 * on their own and never checked against each other.
 */
package com.beldavik.model;

/**
 * 会员卡对象
 */
public class MemberCardBean {
    /**
     * goodsId is a long with no range check and reads 0 until it is set.
     */
    private long goodsId;

    /**
     * 会员卡等级
     */
    private int level;

    /**
     * 会员身份图标
     */
    private Object ico;

    /**
     * 会员级别名称。
     */
    private String levelName;

    /**
     * 价差
     */
    private long levelPriceVariance;

    /**
     * 会员等级价格。
     */
    private long goodsPrice;

    /**
     * 商品名称。
     */
    private String goodsName;

    /**
     * 会员标题。
     */
    private String goodsTitle;

    /**
     * 会员描述信息。
     */
    private String goodsDesc;

    /**
     * goodsDetailDesc is a separate string from goodsDesc, and setting one leaves the other
     * unchanged.
     */
    private String goodsDetailDesc;

    /**
     * 会员折扣
     */
    private long goodsDiscount;

    /**
     * 会员权益折扣描述。
     */
    private String discountDesc;

    public String getDiscountDesc() {
        return discountDesc;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsDetailDesc() {
        return goodsDetailDesc;
    }

    /**
     * goodsDiscount is returned as a raw long, with no scaling applied in this class.
     */
    public long getGoodsDiscount() {
        return goodsDiscount;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public long getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    /**
     * Returns Object, so the caller must check the actual type, for example with instanceof,
     * before using it.
     */
    public Object getIco() {
        return ico;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public long getLevelPriceVariance() {
        return levelPriceVariance;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsDetailDesc(String goodsDetailDesc) {
        this.goodsDetailDesc = goodsDetailDesc;
    }

    public void setGoodsDiscount(long goodsDiscount) {
        this.goodsDiscount = goodsDiscount;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(long goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    /**
     * Any object is accepted here, including null.
     */
    public void setIco(Object ico) {
        this.ico = ico;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLevelPriceVariance(long levelPriceVariance) {
        this.levelPriceVariance = levelPriceVariance;
    }
}
