/*
 * Holds the sign_id string that a payment signing result returns.
 */
package com.zennorel.lemapay.ui.pay.model

data class PaySignResultModel(
        val sign_id: String
)
