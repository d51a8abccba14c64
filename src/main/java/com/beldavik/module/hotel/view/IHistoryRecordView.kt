/*
 * Callbacks a history screen implements to receive list and clear results.
 */
package com.beldavik.module.hotel.view

import com.beldavik.base.MvpView
import com.beldavik.model.HistoryRecordBean

interface IHistoryRecordView : MvpView {

    fun onGetHistoryRecordList(list: List<HistoryRecordBean>)

    fun onGetClearResult()
}
