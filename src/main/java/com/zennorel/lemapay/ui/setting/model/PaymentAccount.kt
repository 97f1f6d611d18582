/*
 * One payment account entry; isSelected starts false unless passed.
 */
package com.zennorel.lemapay.ui.setting.model

data class PaymentAccount(
    var key: Int,
    var text: String,
    var lastNumber: String,//尾号
    var status: Int,
    var isSelected: Boolean = false
)
