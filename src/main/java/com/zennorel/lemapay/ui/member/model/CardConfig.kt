/*
 * Holds minimum and maximum amounts and a rate as strings, each defaulting to empty.
 */
package com.zennorel.lemapay.ui.member.model

data class CardConfig(
        val min_amount: String = "",
        val max_amount: String = "",
        val rate: String = ""
)
