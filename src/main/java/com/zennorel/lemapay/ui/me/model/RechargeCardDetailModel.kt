/*
 * Data class whose string fields are read-only except qrCodeBitmap, a non-null mutable Bitmap. A
 * Bitmap must therefore already exist when an instance is built, and it can be swapped later.
 */
package com.zennorel.lemapay.ui.me.model

import android.graphics.Bitmap

data class RechargeCardDetailModel(
    val card_no: String,
    val amount: String,
    val currency_code: String,
    val status: String,
    val status_text: String,
    val data_text: String,
    val pwd: String,
    val code_url: String,
    var qrCodeBitmap: Bitmap,
    val state: String
)
