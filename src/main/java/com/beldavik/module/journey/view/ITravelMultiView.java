/*
 * Callback a view implements to receive a list of travel details.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.TravelDetailBean;

import java.util.List;

public interface ITravelMultiView extends MvpView {
    void getMultiResult(List<TravelDetailBean> beanList);
}
