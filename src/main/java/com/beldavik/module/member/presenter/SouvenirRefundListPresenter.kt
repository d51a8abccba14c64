/*
 * Loads the souvenir items of an order that can be refunded and passes the result, or an error, to
 * the attached ISouvenirRefundListView. Every view callback here uses request tag 3, which the
 * view can use to match progress, error and completion for this request.
 */
package com.beldavik.module.member.presenter

import android.content.Context
import com.beldavik.base.MvpBasePresenter
import com.beldavik.http.RetrofitClient
import com.beldavik.model.BaseResult
import com.beldavik.model.Errors
import com.beldavik.model.travel.RefundSouvenirListBean
import com.beldavik.module.member.view.ISouvenirRefundListView
import com.beldavik.util.rxutil.RxCallback
import com.beldavik.util.rxutil.RxUtils

class SouvenirRefundListPresenter(private val mContext: Context) : MvpBasePresenter<ISouvenirRefundListView>() {
    // 获取商品列表
    fun refundSouvenirList(orderNo: String) {
        if (isViewAttached) {
            view.showProgress(3)
        }
        val paramsMap: MutableMap<String, Any> = HashMap()
        // The order number goes to the server under the key "orderId".
        paramsMap["orderId"] = orderNo
        val call = RetrofitClient.create_M().refundSouvenirList(paramsMap)
        RxUtils.request(this, call, object : RxCallback<BaseResult<List<RefundSouvenirListBean>, Errors>>() {
            override fun onSuccess(baseResult: BaseResult<List<RefundSouvenirListBean>, Errors>) {
                // Code 0 means success; any other code is turned into a message by handleErrorCode
                // and sent to the view as an error.
                if (baseResult.code == 0) {
                    view.onRefundList(baseResult.getData())
                } else {
                    if (isViewAttached) {
                        view.onError(Throwable(handleErrorCode(baseResult.code, baseResult.msg, mContext)), 3)
                    }
                }
            }

            override fun onFail(e: Throwable) {
                // Network or transport failures are wrapped by createNetworkError, not
                // handleErrorCode.
                view.onError(createNetworkError(e), 3)
            }

            override fun onFinished() {
                // Ends the request that showProgress(3) opened.
                view.onCompleted(3)
            }
        })
    }
}
