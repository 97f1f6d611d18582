/*
 * Holds one balance detail row as display-ready text fields, including its colour.
 */
package com.zennorel.lemapay.ui.member.model

class BalanceModel(
        var order_id: String,
        var addtime_text: String,
        var amount_text: String,
        var title: String,
        var color: String
)
