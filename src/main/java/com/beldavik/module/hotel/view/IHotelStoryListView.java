/*
 * View contract that receives a successfully loaded page of hotel stories.
 */
package com.beldavik.module.hotel.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.HotelStoryListBean;

public interface IHotelStoryListView extends MvpView {
    void onGetHotelStoryListSuccess(HotelStoryListBean model);
}
