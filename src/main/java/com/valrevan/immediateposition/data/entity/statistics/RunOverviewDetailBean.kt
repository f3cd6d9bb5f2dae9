/*
 * Immutable record whose mileage and both counts are Strings, so callers must parse them before
 * doing arithmetic.
 */
package com.valrevan.immediateposition.data.entity.statistics

data class RunOverviewDetailBean(
    val carId: String,
    val machineName: String,
    val mileage: String,
    val overSpeedCount: String,
    val stopCount: String
)
