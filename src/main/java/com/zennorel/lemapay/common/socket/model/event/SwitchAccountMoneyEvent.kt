/*
 * Wraps a SwitchAccountMoneyBean in an event that exposes it as the read-only model field, and
 * posts it through EventBusCompat.
 */
package com.zennorel.lemapay.common.socket.model.event

import com.zennorel.lemapay.common.socket.model.SwitchAccountMoneyBean
import com.zennorel.lemapay.util.EventBusCompat

class SwitchAccountMoneyEvent(val model: SwitchAccountMoneyBean) {
    companion object {
        fun post(model: SwitchAccountMoneyBean) {
            EventBusCompat.postEvent(SwitchAccountMoneyEvent(model))
        }
    }
}
