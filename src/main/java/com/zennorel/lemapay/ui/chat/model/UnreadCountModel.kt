/*
 * Holds a single unread count as an integer.
 */
package com.zennorel.lemapay.ui.chat.model

class UnreadCountModel(
        var unread_count: Int
)
