/*
 * Callbacks that the souvenir order detail screen receives for order data, deleting a single order
 * and loading pay channels.
 */
package com.beldavik.module.member.view

import com.beldavik.base.MvpView
import com.beldavik.model.PayChannelBean
import com.beldavik.model.SouvenirOrderDetailBean

interface ISouvenirOrderDetailView : MvpView {
    /**
     * 订单数据
     */
    fun onGetOrderDetailDataSuccess(model: SouvenirOrderDetailBean)

    /**
     * 删除单个周边订单
     */
    fun deleteSuccess()

    /**
     * The pay channel list arrives together with the server time and request time.
     */
    fun onGetPayChannelList(mData: List<PayChannelBean>, serverTime: Long, requestTime: Long)

    fun onGetChannelError()

}
