/*
 * View contract extending MvpView for a hotel list. getHotelList passes the results with an int
 * type and an isRequestList flag, and two recommendation callbacks take ResultRecommendBean lists.
 * getCollectAction reports a collect state as an int along with the hotel id and a position. The
 * remaining callbacks carry filter attachments, a map city and label strings.
 */
package com.beldavik.module.explore.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.BaseSearchResult;
import com.beldavik.model.CurrentCityBean;
import com.beldavik.model.ResultRecommendBean;
import com.beldavik.model.SearchResultModel;

import java.util.List;

public interface IHotelListView extends MvpView {

    void getHotelList(List<SearchResultModel> datas, int type, boolean isRequestList);

    void getRecommendList(List<ResultRecommendBean> datas);

    void getOnlyRecommendList(List<ResultRecommendBean> datas);

    void getFilterInfo(BaseSearchResult.AttachmentsBean attachments);

    void getCollectAction(int isCollect, String hotelId, int position);

    void showMapCity(CurrentCityBean currentCityBean);

    void getHotelLabel(List<String> datas);

}
