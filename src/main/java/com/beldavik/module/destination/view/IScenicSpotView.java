/*
 * Same two callbacks as ICommodityView: a nearby search result list and point-of-interest details
 * in a PlayCommodityModel.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.model.play.PlaySearchNearbyBean;

import java.util.List;

/**
 * Describe：景点主
 */

public interface IScenicSpotView extends MvpView {

    void getNearbySearchData (List<PlaySearchNearbyBean> play);

    void getPoiInfo(PlayCommodityModel playCommodityModel);

}
