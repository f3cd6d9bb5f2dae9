/*
 * Orders RefuelData records by their refuleTime field using the standard comparison of that field.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import com.valrevan.immediateposition.data.entity.statistics.RefuelData

/**
 * 加油时间比较器（升序）
 */
class RefuelTimeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Both arguments are cast to RefuelData, so sorting any other element type throws
        // ClassCastException.
        return compareValues((o1 as RefuelData).refuleTime, (o2 as RefuelData).refuleTime)
    }
}
