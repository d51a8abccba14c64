/*
 * MVP view contract for a schedule screen that receives schedule list beans, a code string for an
 * image, and traffic POI data together with the recycler view holder it belongs to.
 */
package com.beldavik.module.schedule.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.schedule.ScheduleListBean;
import com.beldavik.model.schedule.ScheduleTrafficBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

import java.util.List;

public interface ScheduleView extends MvpView {

    void getScheduleListSuccess(List<ScheduleListBean> data);

    void getScheduleImage(String code);

    //行程信息附近酒店周边信息
    void getHotelTrafficDataSuccess(List<ScheduleTrafficBean.PoisBean> data, BaseViewHolder holder);
}
