/*
 * Groups alarm-type counts under one day String; the list may be null, not only empty.
 */
package com.valrevan.immediateposition.data.entity.statistics

data class SingleDeviceAlarmCounts(
    val alarmCounts: List<SingleDeviceAlarmTypeBean>?,
    val day: String
)
