/*
 * Holds a carType and resId, plus an isSelected flag that defaults to false and can change.
 */
package com.valrevan.immediateposition.data.entity.monitor

data class DeviceLogoEntity(val carType: Int, val resId: Int, var isSelected : Boolean = false)
