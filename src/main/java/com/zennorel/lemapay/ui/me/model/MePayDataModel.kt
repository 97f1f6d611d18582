/*
 * Plain holder for pay summary values; every field is a String except hidden_exchange, an Int.
 */
package com.zennorel.lemapay.ui.me.model

data class MePayDataModel(var my_card_apply_count: String,
                          var my_sub_card_apply_count: String,
                          var credit_text: String,
                          var amount: String,
                          var bill_status: String, var hidden_exchange: Int)
