package com.valrevan.immediateposition.data.entity.statistics

/**
 * 行车概览
 */
data class RunOverviewBean(
    val count: Int,
    val speeds: Int,
    val stops: Int,
    val totalMileage: Double
)
