/*
 * MVP view contract with three callbacks: one delivers a list of group menu items, and the other
 * two each pass a plain BaseResult.
 */
package com.beldavik.module.schedule.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.BaseResult;
import com.beldavik.model.schedule.GroupMenuItem;

import java.util.List;

public interface IScheduleMakeListView extends MvpView {

    void getScheduleMakeListSuccess(List<GroupMenuItem> data);

    //刷新当前日程单
    void getUploadScheduleMakeList(BaseResult data);

    //清空购物车成功
    void deleteScheduleMakeListSuccess(BaseResult data);
}
