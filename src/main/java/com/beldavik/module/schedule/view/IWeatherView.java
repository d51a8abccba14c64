/*
 * MVP view contract that receives the weather bean on success.
 */
package com.beldavik.module.schedule.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.WeatherBean;

public interface IWeatherView extends MvpView {

    void onRequestWeatherSuccess(WeatherBean weatherBean);
}
