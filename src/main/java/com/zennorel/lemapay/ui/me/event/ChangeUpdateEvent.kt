/*
 * Wraps an integer type in a ChangeUpdateEvent and posts it through EventBusCompat to subscribers.
 */
package com.zennorel.lemapay.ui.me.event

import com.zennorel.lemapay.util.EventBusCompat

class ChangeUpdateEvent(val type: Int){
    companion object{
        fun postEvent(type: Int) {
            val event = ChangeUpdateEvent(type)
            EventBusCompat.postEvent(event)
        }
    }
}
