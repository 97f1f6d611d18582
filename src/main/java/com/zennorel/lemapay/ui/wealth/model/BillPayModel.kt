/*
 * Carries an order's payment details. Type 100 marks a pre-pay bill, while pre-pay status is
 * checked against BillDetailModel's PRE_PAY constant.
 */
package com.zennorel.lemapay.ui.wealth.model

data class BillPayModel(
    var status: Int,
    var amount: String,
    var currency_code: String,
    var order_id: String,
    var shop_id: String,
    var order_info: String,
    var from_uid: String,
    var type: Int,//收支类型
    var currency_name: String,
    val isOpt: Boolean,
    var orderPreType: Boolean = false,//真正的订单预创建
    var discount_amount: String? = "0",//折扣优惠
    var pay_amount: String? = null,//订单实际所需支付的金额
    var lec_shop_id: String = "",//账单发起者的lec_shop_id
) {
    fun isPrePayType(): Boolean {
        return type == 100
    }

    /**
     * Checks status alone, independent of isPrePayType.
     */
    fun isPrePayStatus(): Boolean {
        return status == BillDetailModel.PrePayStatusType.PRE_PAY
    }
}
