/*
 * Joins each group's amount and currency code with a plus sign between entries; for example,
 * groups 10 USD and 5 KHR give 10USD+5KHR.
 */
package com.zennorel.lemapay.ext

import com.zennorel.lemapay.ui.home.model.CurrencyGroupModel

fun List<CurrencyGroupModel>.joinAmounts(): String {
    val result = StringBuilder("")
    forEachIndexed { index, it ->
        result.append(it.amount).append(it.currency_code)
        if (index != size - 1) {
            result.append("+")
        }
    }
    return result.toString()
}
