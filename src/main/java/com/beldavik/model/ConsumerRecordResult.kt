/*
 * Holds one consumption record: hotel and group ids, usage code and name, quantity, unit, operator
 * and loosely typed timestamps.
 */
package com.beldavik.model

data class ConsumerRecordResult(
    val createTime: Any,
    val groupId: Int,
    val guestUseCode: Int,
    val guestUseName: String,
    val hotelId: Int,
    val id: Int,
    val operator: Int,
    val operatorMobile: Any,
    val operatorName: Any,
    val quantity: Int,
    val unitName: String,
    val updateTime: Any
)
