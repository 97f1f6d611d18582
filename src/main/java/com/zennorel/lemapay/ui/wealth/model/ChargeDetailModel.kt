/*
 * Pairs a drawable resource and a title with a divider flag and info text.
 */
package com.zennorel.lemapay.ui.wealth.model

import androidx.annotation.DrawableRes

data class ChargeDetailModel(
    @DrawableRes
    var drawableRes: Int,
    var title: String,
    var showLine: Boolean = true,
    var info: CharSequence = ""
)
