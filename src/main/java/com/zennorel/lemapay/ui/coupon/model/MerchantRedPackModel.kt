/*
 * Holds a shop's red pack code URL, state, name, avatar and optional bitmap.
 */
package com.zennorel.lemapay.ui.coupon.model

import android.graphics.Bitmap

data class MerchantRedPackModel(
    val code_url: String,
    val state: String,
    val shop_name: String,
    val avatar: String,
    var bitmap: Bitmap?,
)
