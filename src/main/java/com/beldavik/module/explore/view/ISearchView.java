/*
 * View contract extending MvpView with one callback that takes a SearchFeedModel list and a
 * location string together.
 */
package com.beldavik.module.explore.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.SearchFeedModel;

import java.util.List;

public interface ISearchView extends MvpView{

    void getSearchData(List<SearchFeedModel> datas,String location);
}
