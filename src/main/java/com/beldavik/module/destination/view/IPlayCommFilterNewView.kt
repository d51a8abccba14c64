/*
 * Callbacks for a filtered list screen. Three of them deliver result lists with totals, and two
 * deliver filter data: one for products and one for hotels, each in its own model type.
 */
package com.beldavik.module.destination.view

import com.beldavik.base.MvpView
import com.beldavik.model.BaseSearchResult
import com.beldavik.model.SearchResultModel
import com.beldavik.model.play.PlayBaseSearchResult
import com.beldavik.model.play.PlaySearchProductBean
import com.beldavik.model.play.PlaySouvenirBean

interface IPlayCommFilterNewView : MvpView {

    fun onGetPlaySouvenirList(datas: List<PlaySouvenirBean>, total: Int)

    fun onGetProductList(searchResultList: List<PlaySearchProductBean>, total: Int)

    /**
     * Hotel results use SearchResultModel, the same type as getHotelList in
     * IDestinationSearchResultView.
     */
    fun onGetProductHotelList(searchResultList: List<SearchResultModel>, total: Int)

    /**
     * 获取产品筛选器
     */
    fun onGetFilterInfo(attachments: PlayBaseSearchResult.PlaySearchConditionBean)

    /**
     * 获取酒店筛选器
     */
    fun onGetFilterInfoHotel(attachments: BaseSearchResult.AttachmentsBean)
}
