/*
 * View contract extending MvpView with a single callback that delivers a SearchDestBean together
 * with two string lists in one call.
 */
package com.beldavik.module.explore.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.SearchDestBean;

import java.util.ArrayList;

public interface IHotSearchView extends MvpView {

    void onGetHotData(SearchDestBean searchDestBean, ArrayList<String> hotCitys, ArrayList<String> hotKeywords);
}
