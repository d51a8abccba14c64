/*
 * View contract with one callback that hands a HotelPraiseModel to the screen.
 */
package com.beldavik.module.hotel.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.HotelPraiseModel;

public interface IHotelPraiseView extends MvpView {
    void getPraiseData(HotelPraiseModel model);
}
