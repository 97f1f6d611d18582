/*
 * Carries a uid together with its new remark name.
 */
package com.zennorel.lemapay.ui.chat.event

import com.zennorel.lemapay.util.EventBusCompat

data class FriendRemarksEvent(val uid: String, val remark_name: String) {
    companion object {
        /**
         * Posts an event that the caller has already built.
         */
        fun post(event: FriendRemarksEvent) {
            EventBusCompat.postEvent(event)
        }

        /**
         * Builds the event from the two values, then posts it in the same way.
         */
        fun post(uid: String, remark_name: String) {
            EventBusCompat.postEvent(FriendRemarksEvent(uid, remark_name))
        }
    }
}
