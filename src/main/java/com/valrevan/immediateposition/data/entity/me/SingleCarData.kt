/*
 * Immutable per-car record holding identifiers, mileage and counts, compared by value.
 */
package com.valrevan.immediateposition.data.entity.me

data class SingleCarData(
    val alarmCount: Int,
    val carId: Int,
    val imei: String,
    val machineName: String,
    val mileage: Double,
    val overSpeedCount: Int
)
