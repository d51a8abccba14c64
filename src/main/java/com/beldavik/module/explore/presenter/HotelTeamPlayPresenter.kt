/*
 * Loads the team-play listing for one hotel and passes the outcome to the attached view. A
 * progress indicator is shown first. The request goes through RxUtils with this presenter. Each
 * callback checks isViewAttached before touching the view, so a detached view receives nothing. A
 * result code of 0 delivers the data; any other code is reported as an error.
 */
package com.beldavik.module.explore.presenter

import android.content.Context

import com.beldavik.base.MvpBasePresenter
import com.beldavik.http.RetrofitClient
import com.beldavik.model.BaseResult
import com.beldavik.model.Errors
import com.beldavik.model.HotelTeamPlayBean
import com.beldavik.module.hotel.view.IHotelTeamPlayView
import com.beldavik.util.rxutil.RxCallback
import com.beldavik.util.rxutil.RxUtils

/**
 * 民宿包场游presenter
 */
class HotelTeamPlayPresenter(val context: Context) : MvpBasePresenter<IHotelTeamPlayView>() {
    // 查询包场游列表
    fun getLayoutPlayOfHotelDetail(hotelId: String) {
        // The id 0 passed here is the same one given to onError and onCompleted, which ties those
        // callbacks to this request.
        view?.showProgress(0)
        RxUtils.request(
            this,
            RetrofitClient.create_M()
                .getLayoutPlayOfHotelDetail(hotelId),
            object : RxCallback<BaseResult<HotelTeamPlayBean, Errors>>() {
                override fun onFail(e: Throwable) {
                    if (isViewAttached()) {
                        view?.onError(createNetworkError(e), 0)
                    }
                }

                override fun onFinished() {
                    if (isViewAttached()) {
                        view?.onCompleted(0)
                    }
                }

                override fun onSuccess(data: BaseResult<HotelTeamPlayBean, Errors>) {
                    // Only code 0 counts as success. Any other code, even with data present,
                    // becomes a Throwable whose message handleErrorCode builds from the code, msg
                    // and context.
                    if (data.code == 0) {
                        if (isViewAttached()) {
                            view?.onGetLayoutPlayResult(data.data)
                        }
                    } else {
                        if (isViewAttached()) {
                            view?.onError(Throwable(handleErrorCode(data.code, data.msg, context)), 0)
                        }
                    }
                }
            })
    }
}
