package com.zennorel.lemapay.ui.me.model

/**
 * One hint/text row of the order detail's info block.
 */
data class OrderLayoutModel(val hint: String, val text: String?)
