/*
 * Pairs a recharge amount string with its currency code.
 */
package com.zennorel.lemapay.ui.wealth.model

data class RechargeAmountModel(
    var recharge_amount: String,
    var recharge_currency_code: String
)
