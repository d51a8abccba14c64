/*
 * A single callback that gives the view the city data resolved from the user's location.
 */
package com.beldavik.module.home.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.CityLocationBean;

public interface IHomeView extends MvpView {
    /**
     * 获取用户定位后的城市信息
     */
    void onLoadLocationData(CityLocationBean responseBean);
}
