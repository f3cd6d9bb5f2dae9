/*
 * Mutable record: every field is a var, so equality and hashCode change when an instance is
 * edited.
 */
package com.valrevan.immediateposition.data.entity.statistics

data class RefuelDayData(
    var accStatus: Boolean,
    var oil: Int,
    var pointDt: String,
    var speed: Int
)
