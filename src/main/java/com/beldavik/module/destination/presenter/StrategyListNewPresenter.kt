/*
 * Sends three requests for the guide screen and passes each result to an IStrategyListNewView.
 * Every request goes through RxUtils.request, with this presenter as the first argument and a
 * Retrofit call from RetrofitClient.create_M(). getStrategyList has two branches that share one
 * rule set: code 0 delivers the directory list and the header data, code 600556 delivers a null
 * list, and any other code becomes an onError. In both branches, onError and onCompleted carry the
 * tag 1. addShareCount and getStrategyCollect do nothing on failure.
 */
package com.beldavik.module.destination.presenter

import android.content.Context
import com.beldavik.base.MvpBasePresenter
import com.beldavik.http.RetrofitClient
import com.beldavik.model.BaseResult
import com.beldavik.model.Errors
import com.beldavik.model.play.StrategyNewListBean
import com.beldavik.module.destination.view.IStrategyListNewView
import com.beldavik.util.ToastUtils
import com.beldavik.util.rxutil.RxCallback
import com.beldavik.util.rxutil.RxUtils

class StrategyListNewPresenter(context: Context) : MvpBasePresenter<IStrategyListNewView>() {

    /**
     * Kept so the error branches can pass it to handleErrorCode along with the server code and
     * message.
     */
    var context: Context = context

    /**
     * 添加分享数
     */
    fun addShareCount() {
        // The map gets no entries, so the share-count call is made with an empty parameter map.
        val params = HashMap<String, String>()
        RxUtils.request(
            this,
            RetrofitClient.create_M().addShareCount(params),
            object : RxCallback<BaseResult<Int, Errors>>() {
                override fun onSuccess(baseResult: BaseResult<Int, Errors>) {
                    // Only code 0 reaches the view, and baseResult.data is passed on as the count.
                    // Any other code is dropped without a message.
                    when (baseResult.code) {
                        0 -> {
                            // This guard matters because the next line uses view!!, which would
                            // throw if the view were detached.
                            if (isViewAttached) {
                                view!!.onAddShareCountSuccess(baseResult.data)
                            }
                        }
                    }
                }

                // The completion and failure callbacks here are empty, so the view is not told
                // when this request ends or fails.
                override fun onFinished() {

                }

                override fun onFail(e: Throwable) {

                }
            })
    }

    /**
     * 获取指南收藏接口API
     */
    fun getStrategyCollect(id: String, type: Int, status: Int) {
        // The value type is Any because type and status are Ints. Note that the id goes under the
        // key "ids".
        val params = HashMap<String, Any>()
        params["ids"] = id
        params["type"] = type
        params["status"] = status
        RxUtils.request(
            this,
            RetrofitClient.create_M().getTravelCollect(params),
            object : RxCallback<BaseResult<*, *>>() {
                override fun onSuccess(result: BaseResult<*, *>) {
                    if (result.code == 0) {
                        // The first argument is the status this method sent, not a value read from
                        // the response. The view therefore learns which state it asked for.
                        view!!.onGetCollectState(status, result.msg)
                    } else {
                        // For a non-zero code, the server message is shown as a toast and the view
                        // gets no callback.
                        ToastUtils.showShort(result.msg!!)
                    }
                }

                override fun onFail(e: Throwable) {

                }

                override fun onFinished() {

                }
            })
    }

    /**
     * 获取指南列表 / 查询单个指南的内容
     *
     * @param isCity
     * true 城市指南列表；单个指南
     */
    fun getStrategyList(cityId: Long, isCity: Boolean) {
        // When isCity is true, cityId is sent to getQueryGuide. When it is false, the same number
        // is sent to getQueryGuideFromId as the id of a single guide.
        if (isCity) {
            RxUtils.request(
                this,
                RetrofitClient.create_M().getQueryGuide(cityId),
                object : RxCallback<BaseResult<StrategyNewListBean, Errors>>() {

                    override fun onSuccess(baseResult: BaseResult<StrategyNewListBean, Errors>) {
                        when (val code =
                            baseResult.code) {
                            0 -> {
                                if (isViewAttached) {
                                    val data = baseResult.data
                                    if (isViewAttached) {
                                        view?.onGetStrategyList(data.directoryList)
                                        view?.onReInitTitle(data)
                                    }
                                }
                            }
                            // Code 600556 is not treated as an error. The view receives a null
                            // list instead, as if there were no content.
                            600556 -> {
                                if (isViewAttached) {
                                    view?.onGetStrategyList(null)
                                }
                            }
                            else -> {
                                if (isViewAttached) {
                                    // The 1 passed here matches the tag in onCompleted(1), so the
                                    // view can pair the error with the end of this request.
                                    view?.onError(
                                        Throwable(
                                            handleErrorCode(
                                                baseResult.code, baseResult.msg, context
                                            )
                                        ), 1
                                    )
                                }
                            }
                        }
                    }

                    override fun onFail(e: Throwable) {
                        view?.onError(createNetworkError(e), 1)
                    }

                    override fun onFinished() {
                        // This is the end-of-request signal for tag 1, in the city branch.
                        view?.onCompleted(1)
                    }
                })
        } else {
            RxUtils.request(
                this,
                RetrofitClient.create_M().getQueryGuideFromId(cityId),
                object : RxCallback<BaseResult<StrategyNewListBean, Errors>>() {

                    override fun onSuccess(baseResult: BaseResult<StrategyNewListBean, Errors>) {
                        val code = baseResult.code
                        // Here the attachment check sits inside each condition. So a code 0 or
                        // 600556 that arrives while the view is detached drops into the else
                        // branch. The safe calls there do nothing if view is null.
                        when {
                            code == 0 && isViewAttached -> {
                                val data = baseResult.data
                                view?.onGetStrategyList(data.directoryList)
                                view?.onReInitTitle(data)
                            }
                            600556 == code && isViewAttached -> {
                                view?.onGetStrategyList(null)
                            }
                            else -> {
                                view?.onError(
                                    Throwable(
                                        handleErrorCode(
                                            baseResult.code, baseResult.msg, context
                                        )
                                    ), 1
                                )
                            }
                        }
                    }

                    override fun onFail(e: Throwable) {
                        view?.onError(createNetworkError(e), 1)
                    }

                    override fun onFinished() {
                        view?.onCompleted(1)
                    }
                })
        }
    }

}
