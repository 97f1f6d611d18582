/*
 * Holds an order's string fields; only remark and state may be null.
 */
package com.zennorel.lemapay.ui.home.model

data class RechargeOrderModel(
    var shop_id: String,
    var order_id: String,
    var pay_amount: String,
    var currency_code: String,
    var remark: String?,
    var state: String?
)
