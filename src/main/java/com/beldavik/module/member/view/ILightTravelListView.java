/*
 * List contract with separate show and add callbacks for the general list and for the My list, all
 * using LightTravelListBean. It also delivers a search result bean and has two goto callbacks.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.LightTravelSearchResultBean;
import com.beldavik.model.member.LightTravelListBean;

import java.util.List;

public interface ILightTravelListView extends MvpView {
    void gotoMyList();

    void gotoEdit();

    void showLighTravelList(List<LightTravelListBean> list);

    void addLighTravelList(List<LightTravelListBean> list);

    void showMyLighTravelList(List<LightTravelListBean> list);

    void addMyLighTravelList(List<LightTravelListBean> list);

    void getSearchResultData(LightTravelSearchResultBean bean);

}
