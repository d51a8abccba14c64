/*
 * Drives the souvenir order detail view. It deletes an order, fetches payment channels, loads an
 * order's detail directly, or loads it in two steps through its main order number. Each request
 * goes through RxUtils.request or, for the two-step case, a hand-built RxJava chain. A result with
 * code 0 sends data to the view, and any other code becomes an error message. Loaded details are
 * stamped with the server time and the local time of receipt before the view gets them. Progress
 * is shown and cleared with tag 1.
 */
package com.beldavik.module.member.presenter

import android.content.Context

import com.beldavik.R
import com.beldavik.base.MvpBasePresenter
import com.beldavik.http.RetrofitClient
import com.beldavik.model.BaseResult
import com.beldavik.model.Errors
import com.beldavik.model.PayChannelBean
import com.beldavik.model.SouvenirOrderDetailBean
import com.beldavik.module.member.event.OrderListUpdateEvent
import com.beldavik.module.member.view.ISouvenirOrderDetailView
import com.beldavik.util.TimeUtils
import com.beldavik.util.ToastUtils
import com.beldavik.util.rxutil.RxCallback
import com.beldavik.util.rxutil.RxUtils

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SouvenirOrderDetailPresenter(private val mContext: Context) : MvpBasePresenter<ISouvenirOrderDetailView>() {


    /**
     * 删除纪念品订单
     */
    fun deleteSouvenirOrder(orderNo: String?) {
        // This showProgress(1) is paired with onCompleted(1) in onFinished below.
        view?.showProgress(1)
        val call = RetrofitClient.create_M().deletePlayOrder(orderNo)
        RxUtils.request(this, call, object : RxCallback<BaseResult<*, *>>() {
            override fun onFinished() {
                view?.onCompleted(1)
            }

            override fun onSuccess(`object`: BaseResult<*, *>) {
                if (`object`.code == 0) {
                    ToastUtils.showShort(R.string.journey_photo_delete_success)
                    // OrderListUpdateEvent is posted before the view is told, so order lists
                    // subscribed on EventBus can refresh.
                    EventBus.getDefault().post(OrderListUpdateEvent())
                    view?.deleteSuccess()
                } else {
                    // A non-zero code shows the server message, and deleteSuccess is not called.
                    ToastUtils.showShort("删除失败：" + `object`.msg)
                }
            }

            override fun onFail(e: Throwable) {
                ToastUtils.showShort("删除失败")
            }
        })
    }


    fun getPayChannelList() {

        // No progress is shown for this request, which is why onFinished below is left empty.
        val call = RetrofitClient.create_M().payChannelList

        RxUtils.request(this, call, object : RxCallback<BaseResult<List<PayChannelBean>, Errors>>() {
            override fun onSuccess(`object`: BaseResult<List<PayChannelBean>, Errors>) {
                val code = `object`.code
                // Channels reach the view only while it is attached. onFail relies on the safe
                // call on view instead.
                if (isViewAttached) {
                    if (code == 0) {
                        // The view gets the server time together with the current local
                        // milliseconds, so the two clocks can be related.
                        view?.onGetPayChannelList(`object`.data, `object`.serverTime, TimeUtils.getNowMills())

                    } else {
                        view?.onGetChannelError()
                    }
                }
            }

            override fun onFail(e: Throwable) {
                view?.onGetChannelError()
            }

            override fun onFinished() {

            }
        })
    }

    /**
     * 获取订单详情
     *
     */
    fun getSouvenirOrderDetail(orderNo: String) {
        if (isViewAttached) {
            view?.showProgress(1)
        }
        val args = HashMap<String, String>()
        args.put("orderNo", orderNo)
        val call = RetrofitClient.create_M().getSouvenirOrderDetail(args)

        RxUtils.request(this, call, object : RxCallback<BaseResult<SouvenirOrderDetailBean, Errors>>() {
            override fun onSuccess(orderDetail: BaseResult<SouvenirOrderDetailBean, Errors>) {
                if (orderDetail.code == 0) {
                    // With code 0, data is used as non-null. The bean is stamped before it is
                    // handed over.
                    orderDetail.data.serverTime = orderDetail.serverTime
                    orderDetail.data.requestTime = TimeUtils.getNowMills()
                    view?.onGetOrderDetailDataSuccess(orderDetail.data)
                } else {
                    if (isViewAttached) {
                        // The shown text is whatever handleErrorCode returns for this code and
                        // msg, wrapped in a Throwable and tagged 1.
                        view?.onError(Throwable(handleErrorCode(orderDetail.code, orderDetail.msg, mContext)), 1)
                    }
                }
            }

            override fun onFail(e: Throwable) {
                // Transport failures are turned into the view's error through createNetworkError.
                view?.onError(createNetworkError(e), 1)
            }

            override fun onFinished() {
                view?.onCompleted(1)
            }
        })
    }

    /**
     * 获取主订单详情
     */
    fun getSouvenirOrderMainNoDetail(orderNo: String){
        if (isViewAttached) {
            view?.showProgress(1)
        }
        val args = HashMap<String, String>()
        // This request is keyed by mainOrderNo, not orderNo.
        args.put("mainOrderNo", orderNo)
        val call = RetrofitClient.create_M().getSubOrder(args)
        // The two calls are chained. The sub-order's orderNo feeds getSouvenirOrderDetail. If
        // getSubOrder fails, a result carrying its code and msg is emitted instead, so onNext
        // reports both cases the same way. For example, a getSubOrder result with code 5 reaches
        // onNext as a detail result with code 5.
        addSubscription(call.flatMap {
            if (it.code == 0) {
                val orderDetailBean = it.data
                val args1 = HashMap<String, String>()
                // A null orderNo throws here inside flatMap. RxJava routes that to onError, and it
                // is shown as a network error.
                args1.put("orderNo", orderDetailBean.orderNo!!)
                RetrofitClient.create_M().getSouvenirOrderDetail(args1)
            }else{
                val detailError = BaseResult<SouvenirOrderDetailBean, Errors>()
                detailError.code = it.code
                detailError.msg = it.msg
                Observable.just(detailError)
            }
        }.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResult<SouvenirOrderDetailBean, Errors>> {
                    // In RxJava, onCompleted and onError are mutually exclusive. So onCompleted(1)
                    // runs only when the chain finishes without an error.
                    override fun onCompleted() {
                        if (isViewAttached){
                            view?.onCompleted(1)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(createNetworkError(e), 1)
                        }
                    }

                    // Code 0 handling here is the same as in getSouvenirOrderDetail. That includes
                    // a non-zero code forwarded from getSubOrder.
                    override fun onNext(orderDetail: BaseResult<SouvenirOrderDetailBean, Errors>) {
                        if (orderDetail.code == 0) {
                            orderDetail.data.serverTime = orderDetail.serverTime
                            orderDetail.data.requestTime = TimeUtils.getNowMills()
                            view?.onGetOrderDetailDataSuccess(orderDetail.data)
                        } else {
                            if (isViewAttached) {
                                view?.onError(Throwable(handleErrorCode(orderDetail.code, orderDetail.msg, mContext)), 1)
                            }
                        }
                    }


                }))
    }

}
