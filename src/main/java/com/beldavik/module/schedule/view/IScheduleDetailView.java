/*
 * MVP view contract that receives one schedule detail bean together with the policy bean from the
 * detail result type.
 */
package com.beldavik.module.schedule.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.schedule.ScheduleDetailBean;
import com.beldavik.model.travel.BaseScheduleDetailResult;

public interface IScheduleDetailView extends MvpView {

    void showScheduleDetail(ScheduleDetailBean scheduleList, BaseScheduleDetailResult.PolicyBean policy);

}
