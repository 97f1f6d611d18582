/*
 * Pairs an id with minimum and maximum amounts and a rate, all strings.
 */
package com.zennorel.lemapay.ui.member.model

data class DefinedCard(
        val id: String,
        val min_amount: String,
        val max_amount: String,
        val rate: String
)
