/*
 * Pairs an index with a name, and both are kept as non-null strings rather than numbers.
 */
package com.valrevan.immediateposition.data.entity.me

data class CustomRankBean(
    val index: String,
    val name: String
)
