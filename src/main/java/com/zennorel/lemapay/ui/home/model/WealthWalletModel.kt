/*
 * Mutable data holder of one wallet's amounts, all kept as strings, so the class does no numeric
 * parsing or checking.
 */
package com.zennorel.lemapay.ui.home.model

data class WealthWalletModel(
    var symbol: String,
    var name: String,
    var total:String,
    var usable: String,
    var getout: String,
    var unconfirm: String,
    var total_convert: String,
    var usable_convert: String,
    var getout_convert: String,
    var unconfirm_convert: String,
    var liquidation_amount: String
)
