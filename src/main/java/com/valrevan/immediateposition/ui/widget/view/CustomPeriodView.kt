/*
 * Lets the user pick a start and an end clock time, as HH:mm, by tapping two text fields that each
 * open an hours-and-minutes picker dialog. A picked value goes through applyStartTime or
 * applyEndTime, which compare it with the other field's current text and either write it into its
 * own field or reject it. The text views hold the chosen period, read and written through
 * startTime, getEndTime and setEndTime. setFragmentManager must be called before any tap has an
 * effect, because the dialogs need a manager to show.
 */
package com.valrevan.immediateposition.ui.widget.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.protocol.DatePickerHelper
import androidx.fragment.app.FragmentManager
import net.velvarex.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CustomPeriodView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private lateinit var tvStart: TextView
    private lateinit var tvEnd: TextView
    private var startPickerDialog: TimePickerDialog? = null
    private var endPickerDialog: TimePickerDialog? = null
    private var fragmentManager: FragmentManager? = null

    /**
     * Locale.US keeps the digits and separator fixed whatever the device language is.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.US)

    init {
        LayoutInflater.from(context).inflate(R.layout.period_layout, this, true)
        bindViews()
        setupClickListeners()
    }

    private fun bindViews() {
        tvStart = findViewById(R.id.tv_start)
        tvEnd = findViewById(R.id.tv_end)
    }

    private fun setupClickListeners() {
        tvStart.setOnClickListener {
            // With no manager set, the tap is ignored; each dialog is built on the first tap and
            // then reused.
            val manager = fragmentManager ?: return@setOnClickListener
            if (startPickerDialog == null) {
                startPickerDialog = DatePickerHelper.createTypedDatePicker(
                    resources,
                    R.string.start_clock,
                    Type.HOURS_MINS
                ) { _, millis -> applyStartTime(millis) }
            }
            // The isAdded check stops a second tap from showing the same dialog instance while it
            // is still attached.
            startPickerDialog?.takeIf { !it.isAdded }?.show(manager, null)
        }
        tvEnd.setOnClickListener {
            val manager = fragmentManager ?: return@setOnClickListener
            if (endPickerDialog == null) {
                endPickerDialog = DatePickerHelper.createTypedDatePicker(
                    resources,
                    R.string.end_clock,
                    Type.HOURS_MINS
                ) { _, millis -> applyEndTime(millis) }
            }
            endPickerDialog?.takeIf { !it.isAdded }?.show(manager, null)
        }
    }

    private fun applyStartTime(millis: Long) {
        val dateStr = DateTimeUtils.currentDate()
        val endStr = tvEnd.text.toString()
        val startStr = timeFormat.format(Date(millis))
        // Both times get the same date prefix, so only the clock parts decide, and an equal time
        // is refused: with end 08:00, a start of 08:00 or 09:00 is rejected and its message string
        // is passed to ToastUtils.showShort. An empty end field skips the check.
        if (!TextUtils.isEmpty(endStr) && DateTimeUtils.parseMinuteToMillis(
                "$dateStr $startStr"
            ) >= DateTimeUtils.parseMinuteToMillis("$dateStr $endStr")
        ) {
            ToastUtils.showShort(context.getString(R.string.start_time_is_greater_than_end_time))
        } else {
            startTime = startStr
        }
    }

    private fun applyEndTime(millis: Long) {
        val dateStr = DateTimeUtils.currentDate()
        val endStr = timeFormat.format(Date(millis))
        val startStr = tvStart.text.toString()
        // This mirrors the start check: with start 08:00, an end of 08:00 or 07:30 is refused, and
        // an empty start field accepts any end.
        if (!TextUtils.isEmpty(startStr) && DateTimeUtils.parseMinuteToMillis(
                "$dateStr $endStr"
            ) <= DateTimeUtils.parseMinuteToMillis("$dateStr $startStr")
        ) {
            ToastUtils.showShort(context.getString(R.string.start_time_is_less_than_end_time))
        } else {
            setEndTime(endStr)
        }
    }

    var startTime: String
        get() = tvStart.text.toString()
        set(start) {
            tvStart.text = start
        }

    fun getEndTime(): String {
        return tvEnd.text.toString()
    }

    fun setEndTime(end: String) {
        tvEnd.text = end
    }

    fun setFragmentManager(manager: FragmentManager) {
        fragmentManager = manager
    }
}
