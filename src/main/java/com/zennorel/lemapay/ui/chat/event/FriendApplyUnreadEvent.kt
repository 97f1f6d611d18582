/*
 * Has no fields, so only its type carries meaning; post creates a fresh instance for
 * EventBusCompat.postEvent.
 */
package com.zennorel.lemapay.ui.chat.event

import com.zennorel.lemapay.util.EventBusCompat

/**
 * 好友申请消息 EventBus
 */
class FriendApplyUnreadEvent  {

    companion object {
        fun post() {
            EventBusCompat.postEvent(FriendApplyUnreadEvent())
        }
    }

}
