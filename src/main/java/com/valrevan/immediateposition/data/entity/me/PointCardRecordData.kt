/*
 * Immutable record pairing old and new card counts with operator and target user ids and names.
 */
package com.valrevan.immediateposition.data.entity.me

/**
 * Every field is required and has no default value.
 */
data class PointCardRecordData(
    val cardType: Int,
    val newCardCount: Int,
    val oldCardCount: Int,
    val operaTime: String,
    val operaType: Int,
    val operaUserId: Int,
    val operaUserName: String,
    val receiverId: Int,
    val remark: String,
    val targetUserId: Int,
    val targetUserName: String,
    val type: Int,
    val userPointLogId: Int,
    val useCount: Int
)
