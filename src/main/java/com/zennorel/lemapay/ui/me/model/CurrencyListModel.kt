/*
 * Mutable data class for one bill entry; only interest_total has a default, and interest_list
 * nests further entries of this same type.
 */
package com.zennorel.lemapay.ui.me.model

data class CurrencyListModel(
    var bill_id: String,
    var type: Int,
    var amount: String,
    var addtime: Long,
    var type_str: String,
    var currency_code: String,
    var addTimeStr:String,
    var bill_in_type: Boolean,
    var is_show :String,
    var interest_total: String = "",
    var interest_list:MutableList<CurrencyListModel>,
    var title: String,
    var add_time: String
)
