/*
 * Turns a chart axis value into a day label by truncating it to an index into countByDays and
 * taking characters 5 to 9 of that entry's day. For example, 2.7 gives index 2, and an index
 * outside the list gives an empty label.
 */
package com.valrevan.immediateposition.ui.fragment.runoverview

import com.github.mikephil.charting.formatter.ValueFormatter
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountByDay

class AlarmDayValueFormatter internal constructor(private val countByDays: MutableList<AlarmCountByDay>?) :
    ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val i = value.toInt()
        var res = ""
        if (i >= 0 && i < countByDays!!.size) {
            res = countByDays[i % countByDays.size].day
                .substring(5, 10)
        }
        return res
    }
}
