/*
 * Carries an amount record: status, display text, identifiers, and two AmountInfoModel lists.
 */
package com.zennorel.lemapay.ui.me.model

/**
 * Both hashMap fields are mutable lists that start empty unless supplied.
 */
data class AmountBean(
    var status:Int,
    var moneytext:String,
    var uid:String,
    var bill_id:String,
    var hashMap:MutableList<AmountInfoModel> = mutableListOf(),
    var hashMapReview:MutableList<AmountInfoModel> = mutableListOf()
)
