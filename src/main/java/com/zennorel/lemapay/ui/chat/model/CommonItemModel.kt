/*
 * Pairs a drawable resource ID, lint-checked by DrawableRes, with a title string.
 */
package com.zennorel.lemapay.ui.chat.model

import androidx.annotation.DrawableRes

data class CommonItemModel(@DrawableRes var drawableRes:Int,var title:String)
