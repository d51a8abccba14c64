/*
 * Callbacks for a destination search results screen. Strategies come as one PlayStrategyBean,
 * while products, souvenirs and hotels each come as a list with a total.
 */
package com.beldavik.module.destination.view

import com.beldavik.base.MvpView
import com.beldavik.model.DestinationResultBean
import com.beldavik.model.SearchResultModel
import com.beldavik.model.play.PlaySearchProductBean
import com.beldavik.model.play.PlaySouvenirBean
import com.beldavik.model.play.PlayStrategyBean

interface IDestinationSearchResultView : MvpView {

    /**
     * 获取攻略列表
     */
    fun onGetPlayStrategyList(data: PlayStrategyBean)
    /**
     * 获取产品列表
     */
    fun onGetPlayProductList(datas: List<PlaySearchProductBean>, total: Int)

    /**
     * 获取特产列表
     */
    fun onGetPlaySouvenirList(datas: List<PlaySouvenirBean>, total: Int)

    /**
     * 获取酒店列表
     */
    fun getHotelList(datas: List<SearchResultModel>, total: Int)

    /**
     * Receives a whole DestinationResultBean in one call, rather than a list per category.
     */
    fun onGetDestionMultiData(data: DestinationResultBean)
}
