/*
 * Groups an integer operation type with integer icon and name ids into one immutable value.
 */
package com.valrevan.immediateposition.data.entity.device

data class DeviceManagementOverviewBean (
    val operationType: Int,
    val operationIconId: Int,
    val operationNameId: Int
)
