/*
 * Receives a list of mixed-type items, with a separate callback signalling that no more data
 * remains.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.play.MultiTypeBean;

import java.util.List;

public interface IPlayMultiTypeView  extends MvpView {

    void getListData(List<MultiTypeBean> beanList);

    void getNoMoreData ();

}
