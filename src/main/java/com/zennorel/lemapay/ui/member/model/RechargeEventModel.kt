/*
 * Holds one recharge promotion's texts and status, with the base and extra amounts as integers.
 */
package com.zennorel.lemapay.ui.member.model

data class RechargeEventModel(
    var id: String,
    var title: String,
    var sub_title: String,
    var status: String,
    var status_text: String,
    var add_time_text: String,
    var stop_time_text: String,
    var amount: Int,
    var extra_amount: Int,
    var third_title: String
)
