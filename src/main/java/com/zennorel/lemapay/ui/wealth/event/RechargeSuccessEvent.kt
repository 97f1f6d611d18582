/*
 * A separate class from RechargSuccessEvent, posted with no payload through EventBusCompat.
 */
package com.zennorel.lemapay.ui.wealth.event

import com.zennorel.lemapay.util.EventBusCompat

class RechargeSuccessEvent {
    companion object {
        fun post(){
            EventBusCompat.postEvent(RechargeSuccessEvent())
        }
    }
}
