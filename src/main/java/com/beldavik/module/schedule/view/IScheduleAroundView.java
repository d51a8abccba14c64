/*
 * MVP view contract that receives a list of product beans to display.
 */
package com.beldavik.module.schedule.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.play.PlaySearchProductBean;

import java.util.List;

public interface IScheduleAroundView extends MvpView {

    void showData(List<PlaySearchProductBean> productList);
}
