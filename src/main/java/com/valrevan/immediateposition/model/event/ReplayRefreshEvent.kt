/*
 * Immutable event naming a device by id and name, plus which map type and track-or-replay mode
 * applies.
 */
package com.valrevan.immediateposition.model.event

/**
 * 切换设备事件，携带地图轨迹/回放类型及设备ID和名称
 */
data class ReplayRefreshEvent(
    val type: ReplayRefreshEventType,
    val carId: String,
    val carName: String
) {
    override fun toString(): String =
        "SwitchDeviceEvent(type=$type, carId=$carId, carName=$carName)"
}
