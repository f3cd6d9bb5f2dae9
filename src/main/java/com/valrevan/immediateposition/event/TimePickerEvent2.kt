/*
 * Data class holding start and end time strings, with value equality.
 */
package com.valrevan.immediateposition.event

data class TimePickerEvent2(val startTime: String, val endTime: String)
