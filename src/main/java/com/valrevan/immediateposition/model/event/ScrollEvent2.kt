package com.valrevan.immediateposition.model.event

/**
 * 滚动事件（不带字段）
 */
class ScrollEvent2 {

}
