/*
 * Holds four integer counters that each default to zero, so any omitted argument yields zero.
 */
package com.valrevan.immediateposition.data.entity.me

data class DealerDataOverviewBean (
    val expiredCount: Int = 0,
    val expiringCount: Int = 0,
    val machineCount: Int = 0,
    val subCount: Int = 0
)
