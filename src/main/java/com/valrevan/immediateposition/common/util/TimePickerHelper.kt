/*
 * The report screens' time pickers and range check, handed on to protocol.DatePickerHelper: a picker
 * titled with this string, and a chosen date checked against the other end of the range (minutes).
 */
package com.valrevan.immediateposition.common.util

import android.content.Context
import android.content.res.Resources
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.valrevan.immediateposition.protocol.DatePickerHelper
import java.util.Date

object TimePickerHelper {

    fun createPicker(resources: Resources, titleStringId: Int, listener: OnDateSetListener): TimePickerDialog =
        DatePickerHelper.createDatePickerWithTitle(resources, titleStringId, listener)

    fun checkTimeRange(context: Context, date: Date, target: Long, isStartDate: Boolean): Pair<String, String>? =
        DatePickerHelper.getDateMinuteRange(context, date, target, isStartDate)
}
