/*
 * Holds five amount values as read-only strings, with no parsing or arithmetic done here.
 */
package com.zennorel.lemapay.ui.member.model

data class RechargeDataModel(
    val all_amount: String,
    val re_pay_amount: String,
    val un_pay_amount: String,
    val re_extra_amount: String,
    val un_extra_amount: String,
    )
