/*
 * Posts an empty ApplyEvent through EventBusCompat, and ApplyListFragment may auto-refresh on it.
 */
package com.zennorel.lemapay.ui.me.event

import com.zennorel.lemapay.util.EventBusCompat

class ApplyEvent {
    companion object{
        fun postEvent(){
            val event = ApplyEvent()
            EventBusCompat.postEvent(event)
        }
    }
}
