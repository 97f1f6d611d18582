/*
 * Carries the FriendModel being mentioned in a message; post takes an already-built event and
 * hands it to EventBusCompat.postEvent.
 */
package com.zennorel.lemapay.ui.chat.event

import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.util.EventBusCompat

/**
 * 消息 @ 某个用户 EventBus
 */
class AtFriendEvent(val friend: FriendModel) {

    companion object {
        fun post(event: AtFriendEvent) {
            EventBusCompat.postEvent(event)
        }
    }

}
