/*
 * Holds alarm and device counts as integers and mileage as a Float, and all three are required.
 */
package com.valrevan.immediateposition.data.entity.me

data class DataOverview(
    val alarmCount: Int,
    val deviceCount: Int,
    val mileage: Float
)
