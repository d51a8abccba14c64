/*
 * Callbacks for a paged strategy-collection list: showCollectList carries the total count,
 * addCollectList carries the current page, and getCollectSuccess passes no data.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.StrategyCollectBean;

import java.util.List;

public interface IStrategyCollectionListView extends MvpView {

    void showCollectList(List<StrategyCollectBean> mStrategyCollectBeans, long total);

    void addCollectList(List<StrategyCollectBean> mStrategyCollectBeans, long currentPage);

    void getCollectSuccess();

}
