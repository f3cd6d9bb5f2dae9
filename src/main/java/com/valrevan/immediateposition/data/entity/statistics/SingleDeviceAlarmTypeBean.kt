/*
 * Immutable pair of an Int alarm type and its Int count, compared by value.
 */
package com.valrevan.immediateposition.data.entity.statistics

data class SingleDeviceAlarmTypeBean(val alarmCount: Int, val alarmType: Int)
