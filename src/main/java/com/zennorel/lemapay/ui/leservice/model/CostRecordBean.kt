/*
 * Holds one cost line: pay item, amounts, subsidy and currency, each amount with a show_ text,
 * plus an isShow flag that starts false.
 */
package com.zennorel.lemapay.ui.leservice.model

class CostRecordBean(
    var action: Int,
    var pay_item_name: String,
    var real_payable_money: String,
    var show_real_payable_money: String,
    var pay_item_title: String,
    var subsidy: String,
    var show_subsidy: String,
    var currency: String,
    var change_pay_item_count: String,
    var real_unit_price: String,
    var show_real_unit_price: String,
    var isShow: Boolean = false)
