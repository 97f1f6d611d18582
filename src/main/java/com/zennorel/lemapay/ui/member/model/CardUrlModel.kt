/*
 * Groups strings for a card's code URL, shop name, colour, avatar, first name and state.
 */
package com.zennorel.lemapay.ui.member.model

data class CardUrlModel(
        var code_url: String,
        var shop_name: String,
        var color: String,
        var avatar: String,
        var first_name: String,
        var state: String
)
