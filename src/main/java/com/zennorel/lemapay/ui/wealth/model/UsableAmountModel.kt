/*
 * Holds an available amount as text, display text and payable float.
 */
package com.zennorel.lemapay.ui.wealth.model

data class UsableAmountModel(
    var amount: String,
    var display_amount: String,
    var payable_amount: Float
)
