/*
 * Immutable record of four Double positions, three time Strings, a Long timestamp and an Int
 * volume, compared by value.
 */
package com.valrevan.immediateposition.data.entity.statistics

data class RefuelData(
    val endTime: String,
    val lat: Double,
    val latc: Double,
    val lon: Double,
    val lonc: Double,
    val refuleTime: String,
    val refuleTimeStamp: Long,
    val startTime: String,
    val volume: Int
)
