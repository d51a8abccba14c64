/*
 * Callback a screen implements to receive a nullable HotelTeamPlayBean result.
 */
package com.beldavik.module.hotel.view

import com.beldavik.base.MvpView
import com.beldavik.model.HotelTeamPlayBean

interface IHotelTeamPlayView : MvpView {
    fun onGetLayoutPlayResult(hotelTeamPlayBean: HotelTeamPlayBean?)
}
