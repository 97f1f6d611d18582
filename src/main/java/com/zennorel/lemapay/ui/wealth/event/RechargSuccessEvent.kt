/*
 * Payload-free signal posted via EventBusCompat; RechargeCompeteFragment's menu action sends it.
 */
package com.zennorel.lemapay.ui.wealth.event

import com.zennorel.lemapay.util.EventBusCompat

class RechargSuccessEvent {
    companion object {
        fun post(){
            EventBusCompat.postEvent(RechargSuccessEvent())
        }
    }
}
