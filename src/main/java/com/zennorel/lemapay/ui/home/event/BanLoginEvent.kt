/*
 * Defines an empty marker event; post() broadcasts a new instance through EventBusCompat to
 * subscribers.
 */
package com.zennorel.lemapay.ui.home.event

import com.zennorel.lemapay.util.EventBusCompat

/**
 * 禁止登录事件
 */
class BanLoginEvent {
    companion object {
        fun post(pid: String) {
            EventBusCompat.postEvent(BanLoginEvent())
        }

    }
}
