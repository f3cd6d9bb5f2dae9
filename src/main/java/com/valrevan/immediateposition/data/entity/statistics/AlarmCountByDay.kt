/*
 * Pairs an alarmCount with the day string it belongs to.
 */
package com.valrevan.immediateposition.data.entity.statistics

data class AlarmCountByDay(
    val alarmCount: Int,
    val day: String
)
