/*
 * Holds subCount and directSubCount, both defaulting to zero, so calling it with no arguments is
 * valid.
 */
package com.valrevan.immediateposition.data.entity.me

data class CustomerProfileData(
    val subCount: Int = 0,
    val directSubCount: Int = 0
)
