/*
 * Mutable holder for one batch recharge record, with every field kept as a string.
 */
package com.zennorel.lemapay.ui.pay.model

class BatchRechargeBean(
    var code: String,
    var bill_id: String,
    var amount: String,
    var status: String,
    var status_text: String,
    var apply_text: String,
    var currency_code: String,
    var sum: String,
    var remark: String,
    var state: String
)
