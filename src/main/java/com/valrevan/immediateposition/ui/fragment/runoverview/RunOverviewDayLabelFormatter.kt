/*
 * Labels each chart x position with characters 5 to 9 of its bean's day.
 */
package com.valrevan.immediateposition.ui.fragment.runoverview

import com.github.mikephil.charting.formatter.ValueFormatter
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewByDayBean

class RunOverviewDayLabelFormatter(private val runOverviewBeans: List<RunOverviewByDayBean>) :
    ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        val index = value.toInt()
        // Indices outside the list, and every index when the list is empty, give an empty label.
        return if (index in runOverviewBeans.indices)
            runOverviewBeans[index % runOverviewBeans.size].day.substring(5, 10)
        else
            ""
    }
}
