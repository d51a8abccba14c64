/*
 * Callback a view implements to receive a list of praise entries.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.PraiseBean;

import java.util.List;

public interface IPraiseDetailView extends MvpView {
    void getPraiseList(List<PraiseBean> list);
}
