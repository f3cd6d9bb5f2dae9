package com.valrevan.immediateposition.command.codec

/**
 * 数值文字格式化：四舍五入保留两位小数，例如 "12.345" -> "12.35"
 */
object TextUtil {

    fun getMathTwoDecimal(value: String): String = DoubleFormatter.formatTwoDecimals(value.toDouble())
}
