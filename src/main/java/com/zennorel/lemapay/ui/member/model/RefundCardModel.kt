/*
 * Holds amount text and state strings, both nullable and empty by default.
 */
package com.zennorel.lemapay.ui.member.model

class RefundCardModel(
    var amount_text: String? = "",
    var state: String? = ""
)
