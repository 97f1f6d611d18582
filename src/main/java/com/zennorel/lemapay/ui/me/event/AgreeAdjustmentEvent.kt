/*
 * Posts an AgreeAdjustmentEvent with no fields through EventBusCompat to any registered
 * subscriber.
 */
package com.zennorel.lemapay.ui.me.event

import com.zennorel.lemapay.util.EventBusCompat

class AgreeAdjustmentEvent {
    companion object{
        fun postEvent(){
            val event =
                AgreeAdjustmentEvent()
            EventBusCompat.postEvent(event)
        }
    }
}
