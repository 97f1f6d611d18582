/*
 * Defines an empty marker event that post() creates and hands to EventBusCompat for subscribers.
 */
package com.zennorel.lemapay.ui.home.event

import com.zennorel.lemapay.util.EventBusCompat

/**
 * 权限变更事件
 */
class AuthorityChangeEvent {
    companion object {

        fun post() {
            EventBusCompat.postEvent(AuthorityChangeEvent())
        }

    }
}
