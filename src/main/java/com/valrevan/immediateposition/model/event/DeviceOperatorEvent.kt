package com.valrevan.immediateposition.model.event

/**
 * 设备操作事件
 *
 * @param code 事件代码
 */
class DeviceOperatorEvent constructor(val code: Int) {

}
