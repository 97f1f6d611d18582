package com.zennorel.lemapay.ui.chat.model

/**
 * 置顶的model
 */
data class PinModel(
    var queue_id: String,
    var pin: Int,  // 1置顶
)
