/*
 * View callbacks for a scenic-spot page: one delivers the nearby search result list, the other the
 * point-of-interest details as a PlayCommodityModel.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.model.play.PlaySearchNearbyBean;

import java.util.List;

/**
 * Describe：景点主
 */

public interface ICommodityView  extends MvpView {

    void getNearbySearchData (List<PlaySearchNearbyBean> play);

    void getPoiInfo(PlayCommodityModel playCommodityModel);

}
