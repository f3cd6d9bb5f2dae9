/*
 * Labels chart x positions with characters 5 to 9 of the matching xValues string.
 */
package com.valrevan.immediateposition.ui.fragment.runoverview

import com.github.mikephil.charting.formatter.ValueFormatter

class DayLabelFormatter(private val xValues: ArrayList<String>) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        val index = value.toInt()
        // Out-of-range indices get an empty label.
        return if (index in xValues.indices)
            xValues[index].substring(5, 10)
        else
            ""
    }
}
