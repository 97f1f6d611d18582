/*
 * Carries a user's online status (uid, time, is_online), and post hands it to EventBusCompat for
 * subscribers.
 */
package com.zennorel.lemapay.ui.chat.event

import com.zennorel.lemapay.util.EventBusCompat

/**
 * 用户在线状态更新
 */
data class UserOnlineEvent(
    val uid: String,
    val time: Long,
    val is_online: Int
) {
    companion object {
        fun post(event: UserOnlineEvent) {
        EventBusCompat.postEvent(event)
        }
    }
}
