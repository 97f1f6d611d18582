package com.zennorel.lemapay.ui.wealth.model

/**
 * A recharge order (wealth recharge detail). status: 1 done, 0 under review, -1 rejected,
 * -2 cancelled; flow_status 0 while no service agent has taken it; pay_type 1 cash, 2 bank
 * transfer, 3 Alipay, 4 WeChat, 5 remittance.
 */
class RechargeDetailModel(
    var bill_id: String = "",
    var status: Int = 0,
    var flow_status: Int = 0,
    var pay_type: Int = 0,
    var is_kf: Int = 0,
    var is_vip: Int = 0,
    var uid: String = "",
    var code: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var color: String = "",
    var first_name: String = "",
    var amount: String = "",
    var currency_code: String = "",
    var apply_amount: String = "",
    var apply_currency_code: String = "",
    var use_amount: String = "",
    var use_fixed_text: String = "",
    var rate: String = "",
    var cost: String = "",
    var recharge_from_text: String = "",
    var add_time: String = "",
    var recharge_time: String = "",
    var kf_accept_time: String = "",
    var cw_name: String = "",
    var cw_accept_time: String = "",
    var cw_certificate: String = "",
    var cw_remark: String = ""
) {
    val isRechargeSuccess: Boolean
        get() = status == 1

    val isRechargeVip: Boolean
        get() = is_vip == 1
}
