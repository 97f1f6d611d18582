/*
 * Holds ten mutable string amounts with no parsing or checks; the frozen, uncommitted and both
 * bill-unpaid values each have a symbol and a sub variant.
 */
package com.zennorel.lemapay.ui.home.model

data class LeBeiCreditModel(
    var total_amount: String,
    var symbol_amount: String,
    var symbol_frozen_amount: String,
    var symbol_sub_frozen_amount: String,
    var symbol_uncommit_amount: String,
    var symbol_sub_uncommit_amount: String,
    var symbol_cur_bill_unpay: String,
    var symbol_sub_cur_bill_unpay: String,
    var symbol_last_bill_unpay: String,
    var symbol_sub_last_bill_unpay: String
)
