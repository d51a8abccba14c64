/*
 * Callbacks driven by StrategyListNewPresenter. onGetStrategyList receives null when the server
 * answers with code 600556.
 */
package com.beldavik.module.destination.view

import com.beldavik.base.MvpView
import com.beldavik.model.play.StrategyNewListBean

interface IStrategyListNewView : MvpView {

    /**
     * 添加分享数据
     */
    fun onAddShareCountSuccess(count: Int)

    /**
     * 重新初始化头部
     */
    fun onReInitTitle(strategyNewListBean: StrategyNewListBean)

    /**
     * 获取列表数据
     */
    fun onGetStrategyList(list: List<StrategyNewListBean.DirectoryList>?)

    /**
     * 获取收藏状态
     */
    fun onGetCollectState(code: Int, msg: String)
}
