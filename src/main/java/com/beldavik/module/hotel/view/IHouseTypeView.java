/*
 * View contract that receives the loaded room layout data.
 */
package com.beldavik.module.hotel.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.HouseTypeModel;

public interface IHouseTypeView extends MvpView {
    void onGetHouseData(HouseTypeModel model);
}
