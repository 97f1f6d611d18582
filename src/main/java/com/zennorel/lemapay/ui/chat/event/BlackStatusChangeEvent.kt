/*
 * Carries only a friend uid; post builds the event from it and passes it to
 * EventBusCompat.postEvent.
 */
package com.zennorel.lemapay.ui.chat.event

import com.zennorel.lemapay.util.EventBusCompat

class BlackStatusChangeEvent(val friendUid: String) {
    companion object {
        fun post(friendUid: String) {
            EventBusCompat.postEvent(BlackStatusChangeEvent(friendUid))
        }
    }
}
