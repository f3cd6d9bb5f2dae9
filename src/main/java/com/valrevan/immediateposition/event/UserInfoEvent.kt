/*
 * Mutable string fields default to empty, and type stays read-only.
 */
package com.valrevan.immediateposition.event

data class UserInfoEvent(
    var userId: String = "",
    var name: String = "",
    var allCount: String = "",
    var underCount: String = "",
    val type: OverviewType = OverviewType.TYPE_RUN_OVERVIEW
)
