package com.valrevan.immediateposition.data.entity.statistics

/**
 * 根据时间段查经车概览
 */
data class RunOverviewByDayBean(
    val day: String,
    val mileage: Float,
    val overSpeedCount: Int,
    val stopCount: Int
)
