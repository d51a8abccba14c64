/*
 * Callbacks for a user's travel lists in two kinds, TravelDetailBean lists and LightTravelListBean
 * lists, each with a show method and an add method so the view can tell a first load from a later
 * one.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.model.member.LightTravelListBean;

import java.util.List;

public interface IUserInfoTravelListView extends MvpView {
    void showMyTravelList(List<TravelDetailBean> travelDetailBeans);
    void addMyTravelList(List<TravelDetailBean> travelDetailBeans);

    void showMyLighTravelList(List<LightTravelListBean> travelDetailBeans);
    void addMyLighTravelList(List<LightTravelListBean> travelDetailBeans);

}
