/*
 * Holds a single required string, renewalFail, as an immutable value with generated equality and
 * copy.
 */
package com.valrevan.immediateposition.data.entity.dealer

data class RenewalResponseData(
    val renewalFail: String
)
