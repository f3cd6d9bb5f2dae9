/*
 * Immutable user-details record; all eight constructor fields are read-only and compared by value.
 */
package com.valrevan.immediateposition.data.entity.me

data class UpdateUserInfoBean(
    val userId: Long,
    val name: String,
    val linkMan: String,
    val linkPhone: String,
    val email: String,
    val address: String,
    val remark: String,
    val available: Int
)
