package com.beldavik.model;

import java.util.List;

/**
 * 攻略列表bean
 *
 */
public class StrategyHomeBean {
    /**
     * 置顶推荐攻略列表
     */
    public List<TravelStrategyModel> topRecommend;
    /**
     *推荐攻略列表
     */
    public List<TravelStrategyModel> recommend;
}
