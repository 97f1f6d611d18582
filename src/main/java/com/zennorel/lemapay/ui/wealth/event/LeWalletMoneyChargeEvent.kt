/*
 * Payload-free event posted to greenrobot's default EventBus directly, not through EventBusCompat.
 */
package com.zennorel.lemapay.ui.wealth.event

import org.greenrobot.eventbus.EventBus

class LeWalletMoneyChargeEvent {
    companion object {
        fun post(){
            EventBus.getDefault().post(LeWalletMoneyChargeEvent())
        }
    }
}
