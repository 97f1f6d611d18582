/*
 * Defines integer pay-type ids and currency code strings for the CASH, NORRAREN and STORED kinds.
 */
package com.zennorel.lemapay.ui.wealth.model

object PayType {
    const val PAY_CASH = 1
    const val PAY_NORRAREN = 5
    const val PAY_STORED = 6

    const val CURRENCY_CODE_STORED = "STORED"
    const val CURRENCY_CODE_NORRAREN = "NORRAREN"
    const val CURRENCY_CODE_CASH = "CASH"
}
