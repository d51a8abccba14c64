/*
 * View contract extending MvpView with a single callback that hands over a HotelDetailBean.
 */
package com.beldavik.module.explore.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.HotelDetailBean;

public interface IIntroduceView extends MvpView {

    void onGetHotelInfo(HotelDetailBean hotelDetailBean);
}
