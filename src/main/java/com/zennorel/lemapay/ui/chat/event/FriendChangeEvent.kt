/*
 * Carries one FriendModel; post wraps it and hands it to EventBusCompat.postEvent.
 */
package com.zennorel.lemapay.ui.chat.event

import androidx.annotation.NonNull
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.util.EventBusCompat

/**
 * 好友删除、准入 EventBus
 */
class FriendChangeEvent(@NonNull val model: FriendModel) {

    companion object {
        fun post(@NonNull model: FriendModel) {
            EventBusCompat.postEvent(FriendChangeEvent(model))
        }
    }

}
