/*
 * Carries one order query result after payment, including success and failure counts.
 */
package com.zennorel.lemapay.ui.pay.model

/** 支付结果 */
data class OrderQueryResultModel(
    val order_id: String,
    val tmp_id: String,
    val exchange_bill_id: String,//兑换流水（订单号）
    val pay_groups: List<String>,
    val suc_count: Int,
    val fail_count: Int,
    val pay_type_text: String,
    val is_exchange: Int
) {

    /**
     * Only exactly 1 means an exchange was used; 0 or any other value gives false.
     */
    fun isUseExchange(): Boolean = 1 == is_exchange
}
