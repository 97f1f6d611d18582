/*
 * Holds one bill record's fields as returned data, along with nested constant tables for bill type
 * codes and pre-pay status codes. A few helper methods derive yes/no answers and a display order
 * id from those fields. The helpers only read the data class properties and keep no state of their
 * own. The completion check depends on `type` to decide which `status` value counts as unfinished.
 */
package com.zennorel.lemapay.ui.wealth.model

import android.text.TextUtils

data class BillDetailModel(
    var type: Int,
    var sub_type: String,
    var logo: String,
    var bill_id: String,
    var pay_trans_id: String,
    var order_id: String,
    var co_order_id: String,
    var shop_id: String,
    var to_name: String,
    var trans_info: String,
    var amount: String,
    var currency_code: String,
    var status_str: String,
    var pay_type: String,
    var pay_mode: String,
    var pay_type_text: String,
    var refund_explain: String,
    var goods: String,
    var addtime: String,
    var getout_time: String,
    var recharge_time: String,
    var kf_name: String,
    var cw_name: String,
    var real_amount: String,
    var used_fund: String,
    var exchange_rate: String,
    var apply_recharge_amount: String,
    var income_amount: String,
    var remark: String,
    var to_uid: String,
    var pay_uid: String,
    var frozen_time: String,
    var auto_frozen_time: String,
    var apply_unfrozen_time: String,
    var unfrozen_time: String,
    var apply_name: String,
    var desi_name: String,
    var amount_group: String,
    var refund_amount: String,
    var refund_source: String,
    var refund_str: String,
    var type_str: String,
    var from_uid: String,
    var status: Int,
    var relate_bill: List<RelateBill>? = null,
    var other_str: String,
    var discount_amount: String?,
    var trans: Int,
    var trans_name: String,
    var total_amount: String,
    var opt_name: String,
    var cw_remark: String,
    var pay_admin_name: String,
    var pay_time: String,
    var pay_name: String,
    var pay_code: String,
    var currency_name: String,
    var pay_amount: String,
    var rate_amount: String,
    var is_opt: Int,
    var from_amount: String,
    var origin: String,
    var shop_name: String,
    var annex: String,
    var norraren_rate_amount: String,
    var tmp_pid: String,
    var is_refund: String,
    var lec_shop_id: String,
    var close_reason: String,
    var coupon_amount: String,
    var phone: String,
    var shop_vip_card: String,
    var card_amount: String,
    var shop_comment: String
){

    // The type codes are not contiguous, and two of them are negative. Only `TYPE_PAY`,
    // `TYPE_PUT_FORWOED`, `TYPE_RECHARGE`, `TYPE_PRE_AUTHOR`, `TYPE_PRE_PAY` and
    // `TYPE_AMOUNT_INIT` are compared against `type` in this class.
    object BillDetailType{
        const val TYPE_ALL = 0//全部
        const val TYPE_PAY = 1//付款
        const val TYPE_RECHARGE = 2 //充值
        const val TYPE_PUT_FORWOED = 3 //提现
        const val TYPE_BACK_MONEY = 4 //平台余额返现
        const val TYPE_AMOUNT_CHANGE  = 5  //金额变更
        const val TYPE_PRE_AUTHOR = 6 //预授权
        const val TYPE_AMOUNT_INIT = 8
        const val TYPE_REFUND = 9 //代收款 退款
        const val TYPE_TRANSFER = 12//转账
        const val TYPE_LEBEI_WITHDRAW = 16 //乐贝兑换
        const val TYPE_LEBEI_WITHDRAW_CANCEL = -16 //取消兑换
        const val TYPE_EXCHANGE = 17//兑换
        const val TYPE_PHONE_RECHARGE = 26 //手机话费充值
        const val TYPE_MEMBER_REFUND = 27 //会员购退款
        const val TYPE_TOLL = 28 //收费
        const val TYPE_INCOME = 29 //收到
        const val TYPE_RETURN = -28
        const val TYPE_ORDER_REFUND = 99//当面付退款
        const val TYPE_PRE_PAY = 100
        const val TYPE_ORDER_INCOME = 102
    }

    // `PRE_PAY` is a `val`, while the other entries use private setters, so only code inside this
    // object can change them. `isOrderUnPay` reads only `PRE_PAY`.
    object PrePayStatusType {
        var PRE_PAY_CLOSE = -1 //预付款关闭
            private set
        val PRE_PAY = 0//待支付
        var PRE_PAY_SUCCESS = 1  //预授权金额支付成功
            private set
        var PRE_PAY_OWNER_PAY = 3 //交易者自行支付
            private set
    }

    fun isTransferOut(): Boolean {
        // Only the exact value 1 yields true; 0, negative numbers and any other value give false.
        return trans == 1
    }

    fun isOpt(): Boolean {
        // As with `trans`, only 1 counts, so `is_opt` values such as 2 return false.
        return 1 == is_opt
    }

    fun isAmountInit(): Boolean {
        return type == BillDetailType.TYPE_AMOUNT_INIT
    }

    // Both conditions must hold, so type 1 with status 0 is true, but type 1 with status 1, or
    // type 2 with status 0, is false.
    fun isOrderUnPay(): Boolean {
        return type == BillDetailType.TYPE_PAY && status == PrePayStatusType.PRE_PAY
    }

    // `co_order_id` wins unless it is empty or the literal "0"; for example, `co_order_id` "0" and
    // `order_id` "A12" return "A12". The fallback returns `order_id` as is, even when it is empty.
    fun getShowOrderId(): String {
        if (!TextUtils.isEmpty(co_order_id) && co_order_id != "0") {
            return co_order_id
        }
        return order_id
    }

    fun isNorraRenPay(): Boolean{
        // This is an exact string match, so "5" is true but " 5" or "05" is false.
        return "5" == pay_type
    }

    fun isFinishStatus(): Boolean {
        // Only withdrawal (type 3) treats status 1 as unfinished; every other branch, including
        // else, treats status 0 as unfinished. So type 3 with status 0 returns true, while type 1
        // with status 0 returns false.
        val isFinish = when (type) {
            BillDetailType.TYPE_PAY -> {
                status != 0
            }

            BillDetailType.TYPE_PUT_FORWOED -> {
                status != 1
            }

            BillDetailType.TYPE_RECHARGE -> {
                status != 0
            }

            BillDetailType.TYPE_PRE_AUTHOR -> {
                status != 0
            }


            BillDetailType.TYPE_PRE_PAY -> {
                status != 0
            }

            else -> status != 0
        }
        return isFinish
    }

}
