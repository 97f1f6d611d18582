/*
 * Plain class holding a list of MoneyBean amounts plus string fields. amount, sum, state,
 * vip_card_service and value_card can be reassigned, while avatar, color, first_name and shop_name
 * are read-only.
 */
package com.zennorel.lemapay.ui.me.model

class ReceiptsBean(var amount: List<MoneyBean>,
                   var sum:String,
                   var state: String,
                   var vip_card_service: String,
                   var value_card: String,
                   val avatar: String,
                   val color: String,
                   val first_name: String,
                   val shop_name: String)
