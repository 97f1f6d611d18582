/*
 * Plain data holder for a payment result: amounts, text fields, a remark, a batch flag, and
 * success and failure counts with their tips.
 */
package com.zennorel.lemapay.ui.pay.model

data class OrderLebeiResultModel(
    val amounts: List<String>,
    val from_amount_text: String,
    val pay_type_text: String,
    val remark: String,
    val is_batch_pay: Int,
    val suc_count: Int,
    val suc_tip: String,
    val fail_count: Int,
    val fail_tip: String,
)
