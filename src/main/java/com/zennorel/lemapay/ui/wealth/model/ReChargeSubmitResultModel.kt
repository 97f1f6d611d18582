/*
 * Carries the two amount texts returned after a recharge is submitted.
 */
package com.zennorel.lemapay.ui.wealth.model

data class ReChargeSubmitResultModel(
    var amount_text: String,
    var user_amount_text: String
)
