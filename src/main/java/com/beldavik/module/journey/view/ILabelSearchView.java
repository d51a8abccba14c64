/*
 * Callbacks a view implements to receive a recommendation result and the list of travel details
 * found for a label.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.model.TravelGroomBean;

import java.util.List;

public interface ILabelSearchView extends MvpView {
    void getGroomResult(TravelGroomBean groomBean);
    void getLabelResult(List<TravelDetailBean> beanList);
}
