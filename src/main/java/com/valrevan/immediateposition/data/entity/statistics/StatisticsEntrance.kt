/*
 * Describes a statistics entry as a type code plus icon and name identifiers.
 */
package com.valrevan.immediateposition.data.entity.statistics

data class StatisticsEntrance(
    val dateStatisticsType: Int,
    val iconId: Int,
    val nameId: Int
)
