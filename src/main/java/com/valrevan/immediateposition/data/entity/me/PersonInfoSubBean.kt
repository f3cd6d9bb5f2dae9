/*
 * Immutable, Serializable profile record that can be passed through Java serialization.
 */
package com.valrevan.immediateposition.data.entity.me

import java.io.Serializable

/**
 * Address, email, linkMan, linkPhone and remark may be null; name, userName and imageURL cannot.
 */
data class PersonInfoSubBean(
    val address: String?,
    val available: Boolean,
    val email: String?,
    val imageURL: String,
    val linkMan: String?,
    val linkPhone: String?,
    val name: String,
    val remark: String?,
    val userId: Int,
    val userName: String,
    val userType: Int
): Serializable
