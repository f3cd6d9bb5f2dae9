/*
 * Mutable holder for a user's id, name, two counts and a time range, all stored as strings that
 * default to empty.
 */
package com.valrevan.immediateposition.data.entity.statistics

data class UserInfoTransfer(
    var userId: String = "",
    var name: String = "",
    var allCount: String = "",
    var underCount: String = "",
    var startTime: String = "",
    var endTime: String = "",
)
