/*
 * Callbacks a view implements when creating or editing a journey. They deliver success for adding
 * and editing, the full label list, and results of keyword, nearby and abroad location searches.
 * Others carry geocoding and geo conversion results, and each uploaded image with a path and a
 * position.
 */
package com.beldavik.module.journey.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.JourneyImageBean;
import com.beldavik.model.LabelBean;
import com.beldavik.model.event.LocalPositionEvent;
import com.beldavik.model.location.GeoConvertBean;
import com.beldavik.model.location.LocationBdItemBean;
import com.beldavik.model.location.LocationBean;

import java.util.List;

public interface IJourneyView extends MvpView {

    void onAddJourneySuccess(String result);
    void onEditJourneySuccess();
    void onGetAllLabels(List<LabelBean> labels);
    void onLocationSearchSuccess(List<LocationBdItemBean> search);
    void onNearbySearchSuccess(List<LocationBdItemBean> nearby);
    void onGeoCoderSuccess(LocalPositionEvent event);
    void onUploadImgs(JourneyImageBean imgBean, String overImgPath, int orginPosition);
    void onGeoConvertSuccess(GeoConvertBean.LocationPointBean point);
    void onLocationSearchAbroadSuccess(List<LocationBean.BDLocationItemBean> search);
}
