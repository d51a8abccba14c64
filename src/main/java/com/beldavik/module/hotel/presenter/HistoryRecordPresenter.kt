/*
 * Requests hotel browsing history page by page and clears it through RetrofitClient.create_M(),
 * reporting to the attached IHistoryRecordView. Both methods follow one pattern. Each calls
 * showProgress with a type tag, 0 for listing and 2 for clearing, and passes the same tag to
 * onError and onCompleted so the view can match them. A response code of 0 means success. Any
 * other code goes through handleErrorCode, which turns the code and msg into the message of a
 * Throwable. Transport failures are wrapped by createNetworkError.
 */
package com.beldavik.module.hotel.presenter

import android.content.Context
import com.beldavik.base.MvpBasePresenter
import com.beldavik.http.RetrofitClient
import com.beldavik.model.BaseResult
import com.beldavik.model.Errors
import com.beldavik.model.HistoryRecordBean
import com.beldavik.module.hotel.view.IHistoryRecordView
import com.beldavik.util.rxutil.RxCallback
import com.beldavik.util.rxutil.RxUtils
import java.util.HashMap

class HistoryRecordPresenter(var context: Context) : MvpBasePresenter<IHistoryRecordView>() {

    fun getHotelHistoryList(startId: Long, ps: Int) {
        view.showProgress(0)
        val params = HashMap<String, Any>()
        // A startId of 0 or less is left out, so startId 0 with ps 20 sends only {ps=20}.
        if (startId > 0) {
            params["startId"] = startId
        }
        params["ps"] = ps
        RxUtils.request(this, RetrofitClient.create_M().getBrowsHotelHistoryList(params),
            object : RxCallback<BaseResult<List<HistoryRecordBean>, Errors>>() {
                override fun onSuccess(data: BaseResult<List<HistoryRecordBean>, Errors>) {
                    if (data.code == 0) {
                        // The list is passed on as it comes in data.data.
                        view.onGetHistoryRecordList(data.data)
                    } else {
                        val error = Throwable(
                            handleErrorCode(
                                data.code,
                                data.msg,
                                context
                            )
                        )
                        view.onError(error, 0)
                    }
                }

                // The qualified this points at the presenter, since a plain this would refer to
                // the anonymous callback.
                override fun onFail(e: Throwable) {
                    view.onError(this@HistoryRecordPresenter.createNetworkError(e), 0)
                }

                override fun onFinished() {
                    view.onCompleted(0)
                }
            })
    }

    fun getClearBrowsHotelHistoryList() {
        view.showProgress(2)
        // The clear request sends an empty parameter map.
        val params = HashMap<String, Any>()
        RxUtils.request(this, RetrofitClient.create_M().getClearBrowsHotelHistoryList(params),
            object : RxCallback<BaseResult<List<HistoryRecordBean>, Errors>>() {
                override fun onSuccess(data: BaseResult<List<HistoryRecordBean>, Errors>) {
                    if (data.code == 0) {
                        // Only the code is checked; the returned list is ignored.
                        view.onGetClearResult()
                    } else {
                        val error = Throwable(
                            handleErrorCode(
                                data.code,
                                data.msg,
                                context
                            )
                        )
                        view.onError(error, 2)
                    }
                }

                override fun onFail(e: Throwable) {
                    view.onError(this@HistoryRecordPresenter.createNetworkError(e), 2)
                }

                override fun onFinished() {
                    view.onCompleted(2)
                }
            })
    }
}
