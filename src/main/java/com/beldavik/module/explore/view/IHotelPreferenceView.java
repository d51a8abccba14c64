/*
 * View contract extending MvpView with show and add callbacks for SearchResultModel lists and one
 * callback for HotelPraiseBean header data.
 */
package com.beldavik.module.explore.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.HotelPraiseBean;
import com.beldavik.model.SearchResultModel;

import java.util.List;

public interface IHotelPreferenceView extends MvpView {

    void showPreferenceTypeList(List<SearchResultModel> datas);

    void showHeadViewData(HotelPraiseBean hotelPraiseBean);

    void addPreferenceTypeList(List<SearchResultModel> datas);
}
