/*
 * Carries the id of a deleted friend; post wraps that id and hands it to EventBusCompat.postEvent.
 */
package com.zennorel.lemapay.ui.chat.event

import com.zennorel.lemapay.util.EventBusCompat

/**
 * 删除好友 EventBus
 */
class DeleteFriendEvent(val friendId: String) {

    companion object {
        fun post(friendId: String) {
            EventBusCompat.postEvent(DeleteFriendEvent(friendId))
        }
    }

}
