/*
 * Mutable record of one string and two integers, all reassignable.
 */
package com.zennorel.lemapay.ui.chat.model

data class JumpBillModel(
    var tab: Int,
    var month: String,
    var state: Int
)
