/*
 * Immutable record of customer account fields, where address, email, lang, linkMan, linkPhone and
 * remark are nullable, while name, userName, the ids, userType and the flags must always be
 * supplied.
 */
package com.valrevan.immediateposition.data.entity.me

data class AddCustomerResponse(
    val address: String?,
    val available: Boolean,
    val email: String?,
    val lang: String?,
    val linkMan: String?,
    val linkPhone: String?,
    val major: Boolean,
    val name: String,
    val parentId: Int,
    val remark: String?,
    val subAlarm: Boolean,
    val userId: Int,
    val userName: String,
    val userType: Int
)
