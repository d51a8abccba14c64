/*
 * Pairs a date-level room entry with one promotion so the two can travel together.
 */
package com.beldavik.model

import com.beldavik.model.room_type.DateRoomBean
import com.beldavik.model.room_type.RoomTypePromotionBean

class DatePromotionBean {
    var mRoomTypeDate: DateRoomBean? = null//日期维度的数据
    var mPromotionBean: RoomTypePromotionBean? = null//不同的优惠活动
}
