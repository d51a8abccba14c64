/*
 * Holds a list of records, a start and end time, and a per-user subscription maximum.
 */
package com.beldavik.model

data class HiResidentBean(
    val endTime: Any,
    val records: List<Record>,
    val startTime: Any,
    val userSubscribeMax: Int
)
