/*
 * Holds one stored-value card entry as mutable strings, including its status text.
 */
package com.zennorel.lemapay.ui.storedvaluecard.model

data class StoredValueCardModel(
    var card_no: String,
    var amount: String,
    var currency: String,
    var date_text: String,
    var status: String,
    var status_text: String
)
