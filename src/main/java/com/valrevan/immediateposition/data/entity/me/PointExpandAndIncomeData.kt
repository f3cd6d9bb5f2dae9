/*
 * Pairs expandCount with incomeCount; compares by value as a data class.
 */
package com.valrevan.immediateposition.data.entity.me

data class PointExpandAndIncomeData(
    val expandCount: Int,
    val incomeCount: Int
)
