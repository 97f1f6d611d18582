/*
 * Holds one recharge review entry as mutable strings, with raw and display text for both status
 * and add time. The companion holds three string constants.
 */
package com.zennorel.lemapay.ui.me.model

data class RechargeReviewModel(
    var bill_id: String,
    var amount: String,
    var currency_code: String,
    var nickname: String,
    var code: String,
    var status: String,
    var status_text: String,
    var avatar: String,
    var first_name: String,
    var color: String,
    var add_time: String,
    var recharge_from: String,
    var add_time_text: String
) {
    companion object {
        const val RECHARGE_REVIEW_ALL="all"
        const val RECHARGE_REVIEW_KF_AUDIT="kf_audit"
        const val RECHARGE_REVIEW_KF_PENDING="kf_pending"
    }
}
