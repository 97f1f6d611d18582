/*
 * Pairs a drawable resource id with a title; showLine defaults to true and info to empty.
 */
package com.zennorel.lemapay.ui.home.model

import androidx.annotation.DrawableRes

data class MeInfoModel(
    @DrawableRes var drawableRes: Int,
    var title: String,
    var showLine: Boolean = true,
    var info: CharSequence = ""
)
