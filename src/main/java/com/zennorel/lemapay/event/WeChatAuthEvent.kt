/*
 * Holds a code whose setter is private, and its companion helper posts the event through
 * EventBusCompat.
 */
package com.zennorel.lemapay.event

import com.zennorel.lemapay.util.EventBusCompat

class WeChatAuthEvent(code: String) {
    var code: String = code
        private set

    companion object {
        fun post(code: String) {
            EventBusCompat.postEvent(WeChatAuthEvent(code))
        }
    }
}
