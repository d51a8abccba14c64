/*
 * View contract extending MvpView with two callbacks taking SearchResultModel lists (an add
 * variant and a show variant that also takes an int type), plus callbacks for header praise data
 * and outer label strings.
 */
package com.beldavik.module.explore.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.HotelPraiseBean;
import com.beldavik.model.SearchResultModel;

import java.util.List;

public interface IHotelFeatureMoreView extends MvpView {

    void addHotelFeatureMore(List<SearchResultModel> datas);

    void showHotelFeatureMore(List<SearchResultModel> datas, int type);

    void showHeadViewData(HotelPraiseBean hotelPraiseBean);

    void showHotelOuterLabel(List<String> datas);

}
