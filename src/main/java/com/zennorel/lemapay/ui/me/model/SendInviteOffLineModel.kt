/*
 * Wraps a single mutable state string.
 */
package com.zennorel.lemapay.ui.me.model

data class SendInviteOffLineModel(
    var state: String
)
