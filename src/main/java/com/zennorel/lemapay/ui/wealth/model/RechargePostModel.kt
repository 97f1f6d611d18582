/*
 * Mutable data class carrying a recharge request's bill, currency, amount and remark fields.
 */
package com.zennorel.lemapay.ui.wealth.model

data class RechargePostModel(
    var bill_id: String,
    var currency_code: String,
    var amount: String,
    var use_currency_code: String,
    var is_rate: String,
    var kf_remark: String,
    var kf_certificate: String
)
