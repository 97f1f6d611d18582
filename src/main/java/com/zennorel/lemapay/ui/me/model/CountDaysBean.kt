/*
 * Holds one day's receipt and refund figures as nullable strings.
 */
package com.zennorel.lemapay.ui.me.model

class CountDaysBean(
    var amount_text: String?,
    var receipts_sum: String?,
    var day: String?,
    var refund_text: String?,
    var refund_sum: String?
)
