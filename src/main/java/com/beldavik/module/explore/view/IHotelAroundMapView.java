/*
 * View contract extending MvpView with one callback carrying a HotelPoiBean and two parameterless
 * callbacks for separate failure cases.
 */
package com.beldavik.module.explore.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.location.HotelPoiBean;

public interface IHotelAroundMapView extends MvpView {

    void showData(HotelPoiBean data);

    void showDataError();

    void showNetError();

}
