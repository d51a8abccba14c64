/*
 * Holds one travel guide as listed: place codes and names, title, read and like counts, cover
 * image, ordering fields and times.
 */
package com.beldavik.model;

import java.io.Serializable;

/**
 * 攻略bean
 *
 */
public class TravelStrategyModel implements Serializable {
    /**
     * 省code
     */
    public int provinceCode;
    /**
     * 省名字
     */
    public String provinceName;
    /**
     * 市code
     */
    public int cityCode;
    /**
     * 市名字
     */
    public String cityName;
    /**
     * 国家code
     */
    public int countryCode;
    /**
     *国家名字
     */
    public String countryName;
    /**
     * ID
     */
    public String id;
    /**
     * 标题名字
     */
    public String title;
    /**
     * 阅读次数
     */
    public int readNum;
    /**
     * 喜欢次数
     */
    public int likeNum;
    /**
     * 游记ID
     */
    public String incId;

    public String updateTime;
    /**
     * 封面url
     */
    public String coverUrl;

    /**
     * Sequence value kept as text, separate from the int orderNum below.
     */
    public String seqNo;

    public int orderNum;

    public String guideId;

    /**
     * Creation time is kept in two forms, and both are strings, unlike the long timestamps in
     * other beans.
     */
    public String createTimeStr;

    public String createTime;
}
