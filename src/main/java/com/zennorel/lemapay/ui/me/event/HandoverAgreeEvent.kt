/*
 * Posts a HandoverAgreeEvent with no fields through EventBusCompat for any registered subscriber.
 */
package com.zennorel.lemapay.ui.me.event

import com.zennorel.lemapay.util.EventBusCompat

class HandoverAgreeEvent {
    companion object{
        fun postEvent(){
            val event = HandoverAgreeEvent()
            EventBusCompat.postEvent(event)
        }
    }
}
