/*
 * Turns an MPAndroidChart axis value into a two-line label from the matching refuel day.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import com.github.mikephil.charting.formatter.ValueFormatter
import com.valrevan.immediateposition.data.entity.statistics.RefuelDayData

class XAxisDateFormatter(private val list: List<RefuelDayData>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // The index wraps modulo the list size, and an empty list throws an ArithmeticException.
        val index: Int = value.toInt() % list.size
        // Drops the first five characters of pointDt and breaks the label at each space.
        return list[index].pointDt.substring(5).replace(" ", "\n")
    }
}
