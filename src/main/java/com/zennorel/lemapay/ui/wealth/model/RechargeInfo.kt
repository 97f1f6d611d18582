/*
 * Holds one title and info row with optional divider, arrow and color values.
 */
package com.zennorel.lemapay.ui.wealth.model

data class RechargeInfo(
    var title: String,
    var info: String,
    var showLine: Boolean = false,
    var showArrow: Boolean = false,
    var  textColor : Int = 0,
    var  textInfoColor : Int = 0
)
