/*
 * Pairs an icon resource id with its text content.
 */
package com.zennorel.lemapay.ui.me.model

data class HandItemModel(
    var icoRes: Int,//icon
    var content: String//文字内容
)
