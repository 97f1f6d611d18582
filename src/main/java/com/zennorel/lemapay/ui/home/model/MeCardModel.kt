/*
 * Holds a user's order counts, pending card-approval counts, profile fields, and balance and
 * recharge amounts, with one derived flag read from user_type.
 */
package com.zennorel.lemapay.ui.home.model

/**
 * Every field is a var, and only avatar may be null.
 */
data class MeCardModel(
    var order_unpay: Int,
    var order_unconfirm: Int,
    var order_impeach: Int,
    var order_pay: Int,
    var order_cancellation: Int,
    /**
     * 我是卡主，待审批
     */
    var my_card_apply_count: Int,
    /**
     * 我是副卡主，待审批
     */
    var my_sub_card_apply_count: Int,
    var my_sub: Int,
    var my_relation: Int,
    var avatar: String?,
    var color: String,
    var first_name: String,
    var nickname: String,
    var code: String,
    var level_icon: String,
    var lema_code: String,
    var flow_status: String,
    var str: String,
    var fail_reason: String,
    var user_type: Int,
    var is_financial: String,
    var recharge_amount: String,
    var recharge_currency_code: String,
    var member_user_type: String,
    var balance: String,
    var balance_currency_code: String,
    var is_technology: String
) {
    /**
     * Recomputed on each read, so it is true only while user_type is 2 (false for 1) and follows
     * later writes to user_type.
     */
    val isBusinessUser: Boolean
        get() = 2 == user_type

}
