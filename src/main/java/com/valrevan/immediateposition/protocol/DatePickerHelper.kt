/*
 * Validates a start and end time picked from wheel dialogs, turns them into formatted strings, and
 * builds those dialogs. The range methods take the newly picked Date, the other end as epoch
 * milliseconds, and which end was picked. They reject an inverted or equal range through the check
 * methods, which show a long toast and return true on failure, then clamp a range longer than 31
 * days to a 29-day span that ends or starts on a day boundary. The isValid methods run the checks
 * plus a 180-day limit from now, stopping at the first failure so at most one toast appears.
 */
package com.valrevan.immediateposition.protocol

import android.content.Context
import android.content.res.Resources
import android.widget.Toast
import com.jzxiang.pickerview.R as PickerR
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.valrevan.immediateposition.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * 日期时间选择器工具类
 *
 * 统一处理：
 * 1. 时间范围校验（起始必须早于结束）
 * 2. 时间跨度验证（起止时间间隔不超过 31 天）
 * 3. 日期时间选择器创建
 */
object DatePickerHelper {

    // 日期格式定义
    private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
    private const val DATE_MINUTE_PATTERN = "yyyy-MM-dd HH:mm"
    private const val DATE_PATTERN = "yyyy-MM-dd"

    // 时间跨度限制（31 天）
    private const val MAX_TIME_SPAN_MS = 2678400000L // 31 * 24 * 60 * 60 * 1000

    // 跨度超限时自动补齐的另一端偏移（29 天）
    private const val AUTO_RANGE_MS = 2505600000L // 29 * 24 * 60 * 60 * 1000

    /**
     * 格式化日期时间（yyyy-MM-dd HH:mm:ss）
     */
    private fun formatDateTime(timeMillis: Long): String {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between callers; Locale.US fixes the digits, and the device's default time zone decides
        // the wall-clock fields.
        return SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(Date(timeMillis))
    }

    /**
     * 格式化日期时间到分钟（yyyy-MM-dd HH:mm）
     */
    private fun formatDateMinute(timeMillis: Long): String {
        return SimpleDateFormat(DATE_MINUTE_PATTERN, Locale.US).format(Date(timeMillis))
    }

    /**
     * 格式化日期（yyyy-MM-dd）
     */
    private fun formatDate(timeMillis: Long): String {
        return SimpleDateFormat(DATE_PATTERN, Locale.US).format(Date(timeMillis))
    }

    /**
     * 获取经过校验的日期时间范围
     *
     * @param cxt 上下文，用于显示 Toast 提示
     * @param date 选择的日期
     * @param target 另一端时间戳（起始日期时为结束时间，结束日期时为起始时间）
     * @param isStartDate true 表示选择的是起始日期，false 表示选择的是结束日期
     * @return Pair(起始时间字符串, 结束时间字符串)，如果校验失败返回 null
     */
    fun getDateTimeRange(
        cxt: Context,
        date: Date,
        target: Long,
        isStartDate: Boolean
    ): Pair<String, String>? {
        val timeMillis = date.time

        // The ordering check runs before the span check, so an inverted or equal range returns
        // null with a toast instead of being clamped; the span check is silent, so clamping shows
        // no message.
        if (isStartDate) {
            if (isSpanInvalidBackward(cxt, date, target)) {
                return null
            }
            if (isSpanExceeded(cxt, date, target)) {
                val startTime = formatDateTime(timeMillis)
                // Example: a start at 10:00 on day D with the end 40 days later exceeds 31 days,
                // so the end becomes day D+29 at 23:59:59 and the given end is dropped.
                val endTime = formatDate(timeMillis + AUTO_RANGE_MS) + " 23:59:59"
                return Pair(startTime, endTime)
            }
        } else {
            if (isSpanInvalidForward(cxt, date, target)) {
                return null
            }
            if (isSpanExceeded(cxt, date, target)) {
                // Mirror case: an end at 18:00 on day D with a start 40 days earlier gives a start
                // of day D-29 at 00:00:00.
                val startTime = formatDate(timeMillis - AUTO_RANGE_MS) + " 00:00:00"
                val endTime = formatDateTime(timeMillis)
                return Pair(startTime, endTime)
            }
        }

        // Within 31 days both ends are kept as given, ordered start then end whichever side was
        // picked.
        return if (isStartDate) {
            Pair(formatDateTime(timeMillis), formatDateTime(target))
        } else {
            Pair(formatDateTime(target), formatDateTime(timeMillis))
        }
    }

    /**
     * 获取经过校验的日期分钟范围（无秒）
     *
     * @param cxt 上下文，用于显示 Toast 提示
     * @param date 选择的日期
     * @param target 另一端时间戳
     * @param isStartDate true 表示选择的是起始日期
     * @return Pair(起始时间字符串, 结束时间字符串)，如果校验失败返回 null
     */
    fun getDateMinuteRange(
        cxt: Context,
        date: Date,
        target: Long,
        isStartDate: Boolean
    ): Pair<String, String>? {
        // Same flow as getDateTimeRange, but every string stops at minutes, so seconds in either
        // timestamp are not shown.
        val timeMillis = date.time

        if (isStartDate) {
            if (isSpanInvalidBackward(cxt, date, target)) {
                return null
            }
            if (isSpanExceeded(cxt, date, target)) {
                val startTime = formatDateMinute(timeMillis)
                // The clamped end uses 23:59 and the clamped start 00:00, matching the minute-only
                // format.
                val endTime = formatDate(timeMillis + AUTO_RANGE_MS) + " 23:59"
                return Pair(startTime, endTime)
            }
        } else {
            if (isSpanInvalidForward(cxt, date, target)) {
                return null
            }
            if (isSpanExceeded(cxt, date, target)) {
                val startTime = formatDate(timeMillis - AUTO_RANGE_MS) + " 00:00"
                val endTime = formatDateMinute(timeMillis)
                return Pair(startTime, endTime)
            }
        }

        return if (isStartDate) {
            Pair(formatDateMinute(timeMillis), formatDateMinute(target))
        } else {
            Pair(formatDateMinute(target), formatDateMinute(timeMillis))
        }
    }

    /**
     * 创建日期时间选择器
     *
     * @param resources 资源
     * @param cancelStringId 取消按钮文字资源 ID
     * @param sureStringId 确定按钮文字资源 ID
     * @param titleStringId 标题文字资源 ID
     * @param listener 日期选择回调
     * @return TimePickerDialog 日期选择器对话框
     */
    fun createDatePicker(
        resources: Resources,
        cancelStringId: Int,
        sureStringId: Int,
        titleStringId: Int,
        listener: OnDateSetListener
    ): TimePickerDialog {
        // Both the maximum and the initial selection are the current time at build time, so a
        // later moment cannot be chosen; the wheels are non-cyclic and the mode is Type.ALL.
        return TimePickerDialog.Builder()
            .setCallBack(listener)
            .setCancelStringId(resources.getString(cancelStringId))
            .setSureStringId(resources.getString(sureStringId))
            .setTitleStringId(resources.getString(titleStringId))
            .setYearText(resources.getString(R.string.pickerview_year))
            .setMonthText(resources.getString(R.string.pickerview_month))
            .setDayText(resources.getString(R.string.pickerview_day))
            .setHourText(resources.getString(R.string.pickerview_hours))
            .setMinuteText(resources.getString(R.string.pickerview_minutes))
            .setCyclic(false)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(System.currentTimeMillis())
            .setThemeColor(PickerR.color.timepicker_dialog_bg)
            .setType(Type.ALL)
            .setWheelItemTextNormalColor(PickerR.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.timepicker_toolbar_bg)
            .setWheelItemTextSize(12)
            .build()
    }

    /**
     * 创建日期时间选择器（使用默认的取消/确定文字）
     *
     * @param resources 资源
     * @param titleStringId 标题文字资源 ID
     * @param listener 日期选择回调
     * @return TimePickerDialog 日期选择器对话框
     */
    fun createDatePickerWithTitle(
        resources: Resources,
        titleStringId: Int,
        listener: OnDateSetListener
    ): TimePickerDialog {
        // Identical to createDatePicker except that the cancel and confirm texts are fixed to
        // R.string.cancel and R.string.sure.
        return TimePickerDialog.Builder()
            .setCallBack(listener)
            .setCancelStringId(resources.getString(R.string.cancel))
            .setSureStringId(resources.getString(R.string.sure))
            .setTitleStringId(resources.getString(titleStringId))
            .setYearText(resources.getString(R.string.pickerview_year))
            .setMonthText(resources.getString(R.string.pickerview_month))
            .setDayText(resources.getString(R.string.pickerview_day))
            .setHourText(resources.getString(R.string.pickerview_hours))
            .setMinuteText(resources.getString(R.string.pickerview_minutes))
            .setCyclic(false)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(System.currentTimeMillis())
            .setThemeColor(PickerR.color.timepicker_dialog_bg)
            .setType(Type.ALL)
            .setWheelItemTextNormalColor(PickerR.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.timepicker_toolbar_bg)
            .setWheelItemTextSize(12)
            .build()
    }

    /**
     * 创建指定类型的日期选择器
     *
     * @param resources 资源
     * @param titleStringId 标题文字资源 ID
     * @param type 时间类型
     * @param listener 日期选择回调
     * @return TimePickerDialog 日期选择器对话框
     */
    fun createTypedDatePicker(
        resources: Resources,
        titleStringId: Int,
        type: Type,
        listener: OnDateSetListener
    ): TimePickerDialog {
        // Identical to createDatePickerWithTitle except that the caller's Type replaces Type.ALL;
        // the year-to-minute labels are still all set.
        return TimePickerDialog.Builder()
            .setCallBack(listener)
            .setCancelStringId(resources.getString(R.string.cancel))
            .setSureStringId(resources.getString(R.string.sure))
            .setTitleStringId(resources.getString(titleStringId))
            .setYearText(resources.getString(R.string.pickerview_year))
            .setMonthText(resources.getString(R.string.pickerview_month))
            .setDayText(resources.getString(R.string.pickerview_day))
            .setHourText(resources.getString(R.string.pickerview_hours))
            .setMinuteText(resources.getString(R.string.pickerview_minutes))
            .setCyclic(false)
            .setMaxMillseconds(System.currentTimeMillis())
            .setCurrentMillseconds(System.currentTimeMillis())
            .setThemeColor(PickerR.color.timepicker_dialog_bg)
            .setType(type)
            .setWheelItemTextNormalColor(PickerR.color.timetimepicker_default_text_color)
            .setWheelItemTextSelectorColor(R.color.timepicker_toolbar_bg)
            .setWheelItemTextSize(12)
            .build()
    }

    /**
     * 校验选择的结束日期时间是否合法
     *
     * @param date 选择的日期
     * @param target 另一端时间戳
     * @return true 合法，false 不合法且已提示用户
     */
    fun isValidDateTime(cxt: Context, date: Date, target: Long): Boolean {
        // 检查1：时间是否早于当前时间 180 天以上
        if (isOutOfRangeFromNow(cxt, date)) {
            return false
        }
        // 检查2：结束时间是否晚于开始时间
        if (isSpanInvalidForward(cxt, date, target)) {
            return false
        }
        // 检查3：时间跨度是否超过 31 天
        if (isSpanTooLong(cxt, date, target)) {
            // Unlike getDateTimeRange, an over-long span is rejected here with a toast instead of
            // being clamped.
            return false
        }
        return true
    }

    /**
     * 校验选择的起始日期时间是否合法
     *
     * @param date 选择的日期
     * @param target 另一端时间戳
     * @return true 合法，false 不合法且已提示用户
     */
    fun isValidDateOnly(cxt: Context, date: Date, target: Long): Boolean {
        // 检查1：时间是否早于当前时间 180 天以上
        if (isOutOfRangeFromNow(cxt, date)) {
            return false
        }
        // 检查2：开始时间是否早于结束时间
        if (isSpanInvalidBackward(cxt, date, target)) {
            // Returning here means target is at or before the picked date, because equal times are
            // rejected too.
            return false
        }
        // 检查3：时间跨度是否超过 31 天
        if (isSpanTooLong(cxt, date, target)) {
            return false
        }
        return true
    }

    /**
     * 检查：所选时间是否不晚于另一端时间（正向校验）
     */
    fun isSpanInvalidForward(cxt: Context, date: Date, target: Long): Boolean {
        // Fails when target is at or after the picked time, so a picked end must be strictly later
        // than the start; two equal timestamps fail as well.
        if (target - date.time >= 0) {
            Toast.makeText(
                cxt,
                cxt.resources.getString(R.string.time_error),
                Toast.LENGTH_LONG
            ).show()
            return true
        }
        return false
    }

    /**
     * 检查：时间是否早于当前时间 180 天以上
     */
    fun isOutOfRangeFromNow(cxt: Context, date: Date): Boolean {
        // The L suffix keeps the product in Long: 180 days is 15,552,000,000 ms, which would
        // overflow Int. Only the past is limited, because a future date makes the difference
        // negative and passes.
        if (System.currentTimeMillis() - date.time > 180L * 24 * 60 * 60 * 1000) {
            Toast.makeText(
                cxt,
                cxt.resources.getString(R.string.time_range_exceeds),
                Toast.LENGTH_LONG
            ).show()
            return true
        }
        return false
    }

    /**
     * 检查：所选时间是否不早于另一端时间（反向校验）
     */
    fun isSpanInvalidBackward(cxt: Context, date: Date, target: Long): Boolean {
        // Fails when target is at or before the picked time, so a picked start must be strictly
        // earlier than the end.
        if (target - date.time <= 0) {
            Toast.makeText(
                cxt,
                cxt.resources.getString(R.string.end_time_earlier),
                Toast.LENGTH_LONG
            ).show()
            return true
        }
        return false
    }

    /**
     * 检查：时间跨度是否超过 31 天
     */
    fun isSpanTooLong(cxt: Context, date: Date, target: Long): Boolean {
        // abs makes the order of the two ends irrelevant; exactly 31 days passes, and 31 days plus
        // 1 ms fails.
        if (abs(target - date.time) > MAX_TIME_SPAN_MS) {
            Toast.makeText(
                cxt,
                cxt.resources.getString(R.string.time_span_exceeds),
                Toast.LENGTH_LONG
            ).show()
            return true
        }
        return false
    }

    /**
     * 检查时间跨度是否超过 31 天（不提示）
     */
    fun isSpanExceeded(cxt: Context, date: Date, target: Long): Boolean {
        // Same threshold as isSpanTooLong but with no toast, so the range methods can clamp
        // silently.
        return abs(target - date.time) > MAX_TIME_SPAN_MS
    }
}
