/*
 * Pairs an integer tag with its text content; both fields are read-only.
 */
package com.valrevan.immediateposition.data.entity.monitor

data class MonitorCarInfoStatus(
    val tag: Int, // 标签
    val content: String
)
