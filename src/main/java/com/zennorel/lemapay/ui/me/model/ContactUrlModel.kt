/*
 * Holds a shareable link; getShareContentUrl joins content and url as content:url.
 */
package com.zennorel.lemapay.ui.me.model

data class ContactUrlModel(
    var url: String,
    var subject: String,
    var logo: String,
    var content: String
) {
    fun getShareContentUrl(): String {
        return "$content:$url"
    }

}
