/*
 * Holds the header fields for a recharge, with its picture given as a drawable resource ID.
 */
package com.zennorel.lemapay.ui.wealth.model

import androidx.annotation.DrawableRes

data class RechargeHeadInfo(
    @DrawableRes
    var top_pic: Int,
    var title: String,
    var money: String,
    var applyTitle: String,
    var moneyCode: String,
)
