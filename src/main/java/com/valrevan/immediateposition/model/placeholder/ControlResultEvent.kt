package com.valrevan.immediateposition.model.placeholder

/**
 * 不带字段的空事件
 */
class ControlResultEvent {
}
