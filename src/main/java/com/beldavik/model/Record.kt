/*
 * Holds one record as an immutable value: numeric identifiers and codes as Int, two timestamps as
 * Long, display text as String, and a nested list of ConsumerRecordResult entries.
 */
package com.beldavik.model

/**
 * Because this is a data class, equals, hashCode, toString and copy all use every constructor
 * property; no property is nullable or has a default, so each must be supplied when an instance is
 * built.
 */
data class Record(
    val consumerRecord: String,
    val consumerRecordResult: List<ConsumerRecordResult>,
    val consumerRemark: String,
    val createTime: Long,
    val createTimeStr: String,
    val groupId: Int,
    val hotelId: Int,
    val id: Int,
    val layoutId: Int,
    val layoutName: String,
    val operator: Int,
    val operatorAndTimeShow: String,
    val operatorMobile: String,
    val operatorName: String,
    val operatorTime: String,
    val orderId: Int,
    val orderNo: String,
    val orderRoomId: Int,
    val orderRoomNo: String,
    val placeOrderTimeShow: String,
    val quantity: Int,
    val quantityShow: String,
    val roomId: Int,
    val roomName: String,
    val serviceNo: String,
    val serviceTimeEnd: String,
    val serviceTimeShow: String,
    val serviceTimeStart: String,
    val serviceType: Int,
    val status: Int,
    val subscribeMobile: String,
    val subscribeName: String,
    val updateTime: Long
)
