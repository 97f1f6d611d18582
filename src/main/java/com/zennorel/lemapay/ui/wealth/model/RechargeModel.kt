/*
 * Wraps a recharge response and its payment data, with helpers that test state for 1 and pay_type
 * for 5.
 */
package com.zennorel.lemapay.ui.wealth.model

data class RechargeModel(
    var state: Int,            //1 成功
    var bill_id: String,       //账单号
    var pay_data: PayDataModel,//支付数据
    var pay_type: Int            //用户充值跳转方式  5=汇壹付
) {
    fun isNorraRenPay(): Boolean {
        return pay_type == 5
    }

    fun isSuccess(): Boolean {
        return state == 1
    }
}
