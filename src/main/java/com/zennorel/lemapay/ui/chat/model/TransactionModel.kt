/*
 * Holds one label and value pair as plain text.
 */
package com.zennorel.lemapay.ui.chat.model

data class TransactionModel(

        var label: String,
        var value: String
)
