/*
 * One ranking row: alarmCount for a carId with its machineName.
 */
package com.valrevan.immediateposition.data.entity.statistics

data class AlarmCountRank(
    val alarmCount: Int,
    val carId: Int,
    val machineName: String
)
