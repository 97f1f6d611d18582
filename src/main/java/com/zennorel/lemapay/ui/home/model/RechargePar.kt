/*
 * Groups bill_id, amount and par_value, all kept as strings with no numeric parsing.
 */
package com.zennorel.lemapay.ui.home.model

data class RechargePar(
    var bill_id: String,
    var amount: String,
    var par_value: String
)
