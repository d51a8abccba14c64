/*
 * View contract for the paged list: the first page replaces the list and later pages append.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.member.IntegralCoreBean;

import java.util.List;

public interface IIntegralCoreView extends MvpView {
    void showFirstDatas(List<IntegralCoreBean> data);

    void addDatas(List<IntegralCoreBean> data);
}
