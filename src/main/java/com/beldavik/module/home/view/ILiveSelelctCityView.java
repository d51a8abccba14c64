/*
 * A single callback that delivers hot-region data together with two string lists, the hot city
 * names and the hot titles.
 */
package com.beldavik.module.home.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.SearchDestBean;

import java.util.ArrayList;

public interface ILiveSelelctCityView extends MvpView {
    /**
     * 获取最新热门地区
     * @param mCitiesBean
     */
    void onGetNewHotData(SearchDestBean mCitiesBean, ArrayList<String> hotCityNames, ArrayList<String> hotTitles);
}
