/*
 * Rounds doubles half-up to one or two decimal places and returns the text.
 */
package com.valrevan.immediateposition.command.codec

import java.math.BigDecimal

object DoubleFormatter {

    fun formatOneDecimal(d: Double): String {
        // Because the value is parsed from toString, 2.675 rounds to 2.68, not 2.67.
        return BigDecimal(d.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toString()
    }

    fun formatTwoDecimals(d: Double): String {
        return BigDecimal(d.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
    }

}
