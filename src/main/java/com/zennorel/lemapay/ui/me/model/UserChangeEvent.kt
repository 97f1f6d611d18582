/*
 * A field-less event whose post() hands a new instance to EventBusCompat.postEvent.
 */
package com.zennorel.lemapay.ui.me.model

import com.zennorel.lemapay.util.EventBusCompat

class UserChangeEvent {
    companion object {
        fun post() {
            EventBusCompat.postEvent(UserChangeEvent())
        }
    }
}
