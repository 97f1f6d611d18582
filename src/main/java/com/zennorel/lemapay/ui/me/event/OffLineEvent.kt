/*
 * Posts a new OffLineEvent with no fields through EventBusCompat in one call.
 */
package com.zennorel.lemapay.ui.me.event

import com.zennorel.lemapay.util.EventBusCompat

class OffLineEvent {
    companion object{
        fun postEvent(){
            EventBusCompat.postEvent(OffLineEvent())
        }
    }
}
