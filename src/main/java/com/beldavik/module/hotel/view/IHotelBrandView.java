/*
 * View contract with one callback that hands a HotelBrandBean to the screen.
 */
package com.beldavik.module.hotel.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.HotelBrandBean;

public interface IHotelBrandView extends MvpView {

    void getHotelBrandData(HotelBrandBean data);
}
