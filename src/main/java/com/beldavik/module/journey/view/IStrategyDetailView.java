/*
 * MVP view contract that receives a list of LabelBean items through getLabelList.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.LabelBean;

import java.util.List;

public interface IStrategyDetailView extends MvpView{
   void getLabelList(List<LabelBean> list);
}
