/*
 * Defines an empty marker event that post() sends directly on the default greenrobot EventBus
 * instance.
 */
package com.zennorel.lemapay.ui.home.event

import org.greenrobot.eventbus.EventBus

class RepaymentEvent {

    companion object {
        fun post() {
            val event = RepaymentEvent()
            EventBus.getDefault().post(event)
        }
    }
}
