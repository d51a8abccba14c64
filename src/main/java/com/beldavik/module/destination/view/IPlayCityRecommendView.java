/*
 * Receives one page of recommended products together with the page number it belongs to.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.play.PlaySearchProductBean;

import java.util.List;

/**
 * Describe：城市专页 推荐列表
 */

public interface IPlayCityRecommendView extends MvpView {

    void onGetCommentListSuccess(List<PlaySearchProductBean> data, int pageNum);
}
