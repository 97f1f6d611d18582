/*
 * Mutable value record pairing two non-null strings, compared by content.
 */
package com.zennorel.lemapay.ui.chat.model

data class MySessionModel(
    var queue_id:String,
    var is_mute:String //	是否免打扰
)
