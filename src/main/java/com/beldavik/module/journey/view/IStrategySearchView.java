/*
 * MVP view contract that receives search results as a StrategySearchModel list through
 * getSearchDatas.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.StrategySearchModel;

import java.util.List;

public interface IStrategySearchView extends MvpView {
   void getSearchDatas(List<StrategySearchModel> list);
}
