/*
 * Callbacks a presenter uses to push results into a web-content screen: the point-mall home URL,
 * the collect status of a story or strategy and the outcome of collecting or uncollecting it,
 * recommended hotels, the updated share count, and the domain, start URL and id used to open a
 * story or a strategy page.
 */
package com.beldavik.module.common.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.StrategyDetailRecommendHotelBean;
import com.beldavik.model.play.MultiTypeBean;

import java.util.List;

public interface IWebView extends MvpView {
    /**
     * 获取积分商城url成功
     *
     */
    void showPointMallUrl(String appHomeUrl);

    /**
     * 攻略游记详情收藏状态获取成功
     */
    void onQueryCollectStatusSuccess(MultiTypeBean collectStatusModel);

    /**
     * 收藏或者取消收藏成功
     *
     * @param sendType 1收藏 0取消收藏
     */
    void getCollectSuccess(int sendType);

    /**
     * 游记详情获取推荐酒店
     *
     * @param strategyDetailRecommendHotelBeans StrategyDetailRecommendHotelBean 游记详情获取推荐酒店model
     */
    void onGetStragyRecommendHotel(List<StrategyDetailRecommendHotelBean> strategyDetailRecommendHotelBeans);

    /**
     * 增加分享数量成功
     *
     * @param shareCount 分享数量
     */
    void onAddShareCountSuccess(int shareCount);

    /**
     * 获取游记详情
     *
     */
    void onGetStoryInfo(String domain, String initUrl, String id);

    /**
     * 获取攻略详情
     *
     */
    void onGetStrategyInfo(String domain, String initUrl, String id);
}
