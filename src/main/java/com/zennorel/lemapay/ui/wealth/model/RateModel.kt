/*
 * Derives display strings and a float from the c_rate string.
 */
package com.zennorel.lemapay.ui.wealth.model

import com.zennorel.core.ext.toFloatFromMoney
import java.math.BigDecimal

data class RateModel(
    var f_rate: String,
    var c_rate: String,
) {

    /**
     * Truncates to six decimals, then trims zeros: "0.1234567" gives "0.123456".
     */
    val fRate: String
        get() = BigDecimal(c_rate).setScale(6, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString()
    /**
     * Percent form cut to four decimals: "0.0125" gives "1.2500".
     */
    val fRate100: String
        get() = BigDecimal(c_rate).multiply(BigDecimal(100.0)).setScale(4, BigDecimal.ROUND_DOWN).toString()

    val fRateReal: Float
        get() = c_rate.toFloatFromMoney()
}
