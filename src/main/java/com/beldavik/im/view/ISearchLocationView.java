/*
 * Receives location search results, one callback for a nearby search and one for a location
 * search.
 */
package com.beldavik.im.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.location.LocationBdItemBean;

import java.util.List;

public interface ISearchLocationView extends MvpView {

    void onNearbySearchSuccess(List<LocationBdItemBean> list);

    void onLocationSearchSuccess(List<LocationBdItemBean> list);

}
