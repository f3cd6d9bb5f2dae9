/*
 * Data class of four mutable strings, each defaulting to empty.
 */
package com.valrevan.immediateposition.event

data class VoltageStatisticsUserEvent(
    var userId: String = "",
    var name: String = "",
    var allCount: String = "",
    var underCount: String = "",
)
