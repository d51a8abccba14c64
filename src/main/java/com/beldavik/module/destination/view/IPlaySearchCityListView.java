/*
 * One callback delivers hot destination data together with the full city name list and search
 * history strings.
 */
package com.beldavik.module.destination.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.SearchDestBean;

import java.util.ArrayList;

public interface IPlaySearchCityListView extends MvpView {

    void onGetNewHotData(SearchDestBean data, ArrayList<String> allCities, ArrayList<String> searchHistroy);
}
