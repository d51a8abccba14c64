/*
 * View contract extending MvpView with a callback for CityLocationBean location data and one for
 * HomeDataBean data, which also carries two boolean flags.
 */
package com.beldavik.module.explore.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.CityLocationBean;
import com.beldavik.model.HomeDataBean;

public interface IMainView extends MvpView {

    void onLoadLocationData(CityLocationBean cityLocationBean);

    void onLoadHomepageData(HomeDataBean bannerDataBean,  boolean refreshByMain,boolean getNewList);
}
