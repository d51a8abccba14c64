/*
 * View callback that receives the refundable souvenir item list for an order.
 */
package com.beldavik.module.member.view

import com.beldavik.base.MvpView
import com.beldavik.model.travel.RefundSouvenirListBean

interface ISouvenirRefundListView : MvpView {
    // 申请退款list
    fun onRefundList(data: List<RefundSouvenirListBean>)
}
