/*
 * Pairs a name with an amount, both held as mutable Strings.
 */
package com.zennorel.lemapay.ui.me.model

data class AmountModel(
   var name: String,
   var amount: String
)
