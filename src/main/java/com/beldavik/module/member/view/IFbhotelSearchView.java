/*
 * Search contract that returns FbHotelSearchBean results and passes the query string back
 * alongside them.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.member.FbHotelSearchBean;

import java.util.List;

public interface IFbhotelSearchView extends MvpView {
    //有搜索数据获取成功
    void getSearchDatas(List<FbHotelSearchBean> list, String queryString);
}
