/*
 * Delivers LabelBean labels, plus two calls without arguments: gotoMyList and gotoEdit.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.LabelBean;

import java.util.List;

public interface ILightTravelHomeView extends MvpView {
    void getLabelList(List<LabelBean> list);
    void gotoMyList();
    void gotoEdit();
}
