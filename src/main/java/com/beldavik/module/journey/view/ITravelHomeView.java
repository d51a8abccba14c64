/*
 * Callback a view implements to receive the list of labels.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.LabelBean;

import java.util.List;

public interface ITravelHomeView extends MvpView {
    void getLabelList(List<LabelBean> list);
}
