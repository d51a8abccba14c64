/*
 * Callback a view implements to receive one search result bean.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.TravelSearchResultBean;

public interface ITravelSearchResultView extends MvpView {
    void getSearchResultData(TravelSearchResultBean searchResultBean);
}
