/*
 * Callbacks a view implements to receive search feed entries and a list of labels, delivered
 * separately.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.LabelBean;
import com.beldavik.model.TravelSearchRealFeedBean;

import java.util.List;

public interface ITravelSearchView extends MvpView {
    void getSearchData(List<TravelSearchRealFeedBean> list);

    void getLabelData(List<LabelBean> labelBeans);
}
