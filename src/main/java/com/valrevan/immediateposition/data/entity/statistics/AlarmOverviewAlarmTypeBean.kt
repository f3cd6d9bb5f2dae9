/*
 * Holds alarmCount and a Float percent for one alarmType; every field can be reassigned.
 */
package com.valrevan.immediateposition.data.entity.statistics

data class AlarmOverviewAlarmTypeBean(
    var alarmCount: Int,
    var alarmType: Int,
    var percent: Float
)
